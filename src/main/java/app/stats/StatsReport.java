package app.stats;

import java.util.ArrayList;
import java.util.List;

/** A library stats report being read from an answer: the texts of its items, in order. */
public final class StatsReport {

    public final List<String> entries = new ArrayList<>();
}
