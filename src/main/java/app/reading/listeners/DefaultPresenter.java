package app.reading.listeners;

import elnolia.ElnoLiaPresenter;

/**
 * Adds nothing and uses ElnoLiaPresenter unchanged.
 */
public final class DefaultPresenter extends ElnoLiaPresenter {
}
