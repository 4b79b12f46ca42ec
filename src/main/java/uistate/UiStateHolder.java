package uistate;

import app.ui2.MutableRef;
import app.ui2.SubjectFactory;

public final class UiStateHolder {
    /**
     * A single shared instance, so every user sees the same three subjects.
     */
    public static final UiStateHolder INSTANCE = new UiStateHolder();
    public final ew.a_2<MutableRef<Throwable>> errors = SubjectFactory.create("create(...)");
    public final ew.a_2<Boolean> primaryFlag = SubjectFactory.create("create(...)");
    public final ew.a_2<Boolean> secondaryFlag = SubjectFactory.create("create(...)");
}
