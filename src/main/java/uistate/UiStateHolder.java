/*
 * One shared INSTANCE holds three behavior subjects, for errors and two flags. Any subscriber gets
 * the latest value that was pushed before it subscribed.
 */
package uistate;

import app.ui2.MutableRef;
import app.ui2.SubjectFactory;

public final class UiStateHolder {
    public static final UiStateHolder INSTANCE = new UiStateHolder();
    public final io.reactivex.subjects.BehaviorSubject<MutableRef<Throwable>> errors = SubjectFactory.create("create(...)");
    public final io.reactivex.subjects.BehaviorSubject<Boolean> primaryFlag = SubjectFactory.create("create(...)");
    public final io.reactivex.subjects.BehaviorSubject<Boolean> secondaryFlag = SubjectFactory.create("create(...)");
}
