package app.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.UUID;

import base.BaseActivity;
import com.evsanor.android.core.RouterFragment;
import io.reactivex.disposables.CompositeDisposable;
import navigation.RouterHost;

/**
 * Base of the app's screens. A screen is pushed onto a router fragment's child back stack under
 * its instanceId (RouterFragment.replaceFragment), closes itself with finish(), and can hand a
 * result code back to the fragment that opened it (targetBaseFragment, see ControllerResultListener).
 * The request code comes with the arguments under "requestForResult".
 * <p>
 * It is a DialogFragment so that one screen can be shown either way: added to a router's
 * container it is a plain fragment (DialogFragment shows no dialog for a fragment added with a
 * container id), and shown with show() on tablets it is a dialog (isDialog).
 */
public class BaseFragment extends DialogFragment {

    private static final String KEY_INSTANCE_ID = "BaseFragment.instanceId";
    private static final String KEY_REQUEST_CODE = "requestForResult";

    /**
     * Subscriptions made while the view exists; cleared in onDestroyView, so a recreated view
     * subscribes afresh.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();

    private String instanceId = UUID.randomUUID().toString();
    private ProgressDialog progressDialog;
    private WeakReference<BaseFragment> target;
    private boolean finishing;
    private boolean finishPending;

    public BaseFragment() {
        super();
    }

    /**
     * A null bundle leaves the fragment without arguments; getArgs() then gives an empty one.
     */
    public BaseFragment(Bundle args) {
        super();
        if (args != null) {
            setArguments(args);
        }
    }

    /**
     * The arguments, never null: a fragment created without any gets an empty bundle that is kept
     * as its arguments.
     */
    public Bundle getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            // Arguments can no longer be set once the fragment's state is saved.
            if (!isStateSaved()) {
                setArguments(args);
            }
        }
        return args;
    }

    /** The same subscriptions as {@link #getSubscription()}, under the name the sign-in screen reads. */
    public CompositeDisposable getSubscriptions() {
        return subscription;
    }

    public CompositeDisposable getSubscription() {
        return subscription;
    }

    /**
     * The host activity as a BaseActivity; null when detached or hosted by another activity.
     */
    public BaseActivity getActivityAsBase() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /** The host activity as the main activity; null when detached or hosted by another activity. */
    public com.evsanor.android.oem.Main getActivityAsMain() {
        FragmentActivity activity = getActivity();
        return activity instanceof com.evsanor.android.oem.Main ? (com.evsanor.android.oem.Main) activity : null;
    }

    /**
     * The app's navigation (the service locator's LoginFlowFactory), which opens the screens on
     * this screen's routers.
     */
    public app.navigation.LoginFlowFactory getPageController() {
        return app.di.ServiceLocator.getInstance().getLoginFlowFactory();
    }

    /** The user's settings (the service locator's); their configuration is the app's. */
    public app.providers.UserSettings getAppSettings() {
        return app.di.ServiceLocator.getInstance().appSettings();
    }

    /**
     * Names this screen's back-stack entry in its router. It is kept across recreation, so a
     * restored stack still finds the entry.
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * The code the opener asked the result for, from the "requestForResult" argument; -1 when
     * none was asked.
     */
    public int getRequestCode() {
        Bundle args = getArguments();
        return args == null ? -1 : args.getInt(KEY_REQUEST_CODE, -1);
    }

    /**
     * The screen that gets this one's result. It is held weakly, so a closed opener is not kept
     * reachable.
     */
    public BaseFragment getTargetBaseFragment() {
        return target == null ? null : target.get();
    }

    public void setTargetBaseFragment(BaseFragment fragment) {
        target = fragment == null ? null : new WeakReference<>(fragment);
    }

    /**
     * Names the screen that receives this screen's result (a sign-in opened from a payment
     * screen reports back to it); see setTargetBaseFragment.
     */
    public void setTargetFragment(BaseFragment fragment) {
        setTargetBaseFragment(fragment);
    }

    /**
     * Same as setTargetBaseFragment: the screen that opened this one (PageController.show(...,
     * requestCode)) names itself as the receiver of the result.
     */
    public void setCustomTargetController(BaseFragment fragment) {
        setTargetBaseFragment(fragment);
    }

    /**
     * Hands the result to the target without closing this screen. A target that is a
     * ControllerResultListener gets onChildControllerResult first and handleResult when that one
     * declines. Returns whether the result was handled.
     */
    public boolean deliverResult(int resultCode, Intent data) {
        BaseFragment fragment = getTargetBaseFragment();
        if (fragment instanceof ControllerResultListener) {
            ControllerResultListener listener = (ControllerResultListener) fragment;
            return listener.onChildControllerResult(this, resultCode, data)
                    || listener.handleResult(this, resultCode, data);
        }
        return false;
    }

    /** Hands the result to the target now, without closing this screen (see deliverResult). */
    public void setResult(int resultCode, Intent data) {
        deliverResult(resultCode, data);
    }

    /** The fragment this screen reports its result to (resultFragment). */
    public Fragment resultTarget() {
        return resultFragment();
    }

    /**
     * The fragment this screen reports its result to: the target, or null.
     */
    public Fragment resultFragment() {
        return getTargetBaseFragment();
    }

    /**
     * Delivers resultCode, with no data, to the target and closes this screen.
     */
    public void finishWithTargetController(int resultCode) {
        deliverResult(resultCode, null);
        finish();
    }

    /**
     * Delivers resultCode with its data to the target and closes this screen (the payment
     * options screen's close button and purchase results).
     */
    public void finishWithResult(int resultCode, Intent data) {
        deliverResult(resultCode, data);
        finish();
    }

    /** Same as finishWithResult: resultCode and data to the target, then this screen closes. */
    public void finish(int resultCode, Intent data) {
        finishWithResult(resultCode, data);
    }

    /**
     * True while this screen is shown as a dialog rather than inside a router's container.
     */
    public boolean isDialog() {
        return getShowsDialog() && getDialog() != null;
    }

    /**
     * Closes this screen. A dialog is dismissed. Otherwise its back-stack entry (and every entry
     * above it) is popped from the router that holds it, and a fragment added without an entry
     * of its own is removed. Does nothing when the fragment is not attached.
     */
    public void finish() {
        if (!isAdded()) {
            return;
        }
        finishing = true;
        if (isDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        boolean inBackStack = false;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (instanceId.equals(manager.getBackStackEntryAt(i).getName())) {
                inBackStack = true;
                break;
            }
        }
        if (inBackStack) {
            if (!manager.isStateSaved()) {
                manager.popBackStack(instanceId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                // The stack cannot change now; the screen closes when it resumes.
                finishing = false;
                finishPending = true;
            }
        } else {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * True once finish() ran, while the fragment is being removed, or while its activity finishes.
     */
    public boolean isFinishing() {
        FragmentActivity activity = getActivity();
        return finishing || isRemoving() || (activity != null && activity.isFinishing());
    }

    /**
     * Back press hook: true when this screen consumed it. The base consumes nothing, so the
     * router pops the screen.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * The visible fragment of this screen's stack. A plain screen has no stack of its own and is
     * its own top; routers return their top child.
     */
    public BaseFragment getTopBaseFragment() {
        return this;
    }

    public Fragment getTopFragment() {
        return this;
    }

    /**
     * The router this screen sits in: the nearest parent fragment that is a RouterFragment. Null
     * for a screen that is not in a router (shown as a dialog on the activity, or detached).
     */
    public RouterFragment getRouterFragment() {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof RouterFragment) {
                return (RouterFragment) parent;
            }
            parent = parent.getParentFragment();
        }
        return null;
    }

    /**
     * The activity's dialog router, laid over the content: sign-in, purchase and other modal
     * screens are pushed onto it. Null when the activity hosts no routers or has not set them up.
     */
    public RouterFragment getDialogRouter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof RouterHost) {
            BaseFragment router = ((RouterHost) activity).getDialogRouterFragment();
            if (router instanceof RouterFragment) {
                return (RouterFragment) router;
            }
        }
        return null;
    }

    /**
     * The activity's content router, whose stack holds the screens of the tab bar. Null when the
     * activity hosts no routers or has not set them up.
     */
    public RouterFragment getMainRouter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof RouterHost) {
            BaseFragment router = ((RouterHost) activity).getRouterFragment();
            if (router instanceof RouterFragment) {
                return (RouterFragment) router;
            }
        }
        return null;
    }

    /**
     * The screen's title; empty when it has none.
     */
    public String getTitle() {
        return "";
    }

    /**
     * Called when the navigation entry of the screen already shown is selected again; screens
     * override it, e.g. to scroll back to the top. The base does nothing.
     */
    public void onNavigateUp() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(KEY_INSTANCE_ID);
            if (saved != null) {
                instanceId = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_INSTANCE_ID, instanceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        subscription.clear();
        hideProgressDialog();
        super.onDestroyView();
    }

    /** Shows a cancelable progress dialog over this screen; see {@link #showProgressDialog(CharSequence, boolean)}. */
    public void showProgressDialog(CharSequence message) {
        showProgressDialog(message, true);
    }

    /**
     * Shows an indeterminate progress dialog with the message (none when null) over this screen,
     * one at a time: a dialog already showing takes the new message. Nothing is shown when the
     * screen is not attached.
     */
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Dismisses the progress dialog, if one is showing. */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Tells the user [message] in an alert with an OK button, under [title] when one is given;
     * nothing is shown once the screen is detached.
     */
    public void showMessage(CharSequence message, CharSequence title) {
        android.app.Activity activity = getActivity();
        if (activity == null || message == null) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(android.R.string.ok, null).show();
    }
}
