package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kotlin.jvm.functions.Function3;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** An opener that records the result it gets. */
    public static class Opener extends BaseFragment implements ControllerResultListener {
        BaseFragment from;
        int code = Integer.MIN_VALUE;

        @Override
        public boolean onChildControllerResult(BaseFragment controller, int resultCode, Intent intent) {
            return false;
        }

        @Override
        public boolean handleResult(BaseFragment fragment, int requestCode, Intent data) {
            from = fragment;
            code = requestCode;
            return true;
        }
    }

    public static final class FakeBinding {
        final View root;
        FakeBinding(View root) {
            this.root = root;
        }
        public View getRoot() {
            return root;
        }
    }

    public static class BoundFragment extends ViewBindingFragment<FakeBinding> {
        int bound;

        @Override
        public Function3<LayoutInflater, ViewGroup, Boolean, FakeBinding> getBindingInflater() {
            return (inflater, parent, attach) -> new FakeBinding(new FrameLayout(inflater.getContext()));
        }

        @Override
        public void bindView(FakeBinding binding) {
            bound++;
        }
    }

    private static void push(FragmentManager manager, BaseFragment fragment) {
        manager.beginTransaction()
                .addToBackStack(fragment.getInstanceId())
                .add(android.R.id.content, fragment, fragment.getInstanceId())
                .commit();
        manager.executePendingTransactions();
    }

    @Test
    public void finishPopsTheScreenAndHandsTheResultToItsTarget() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        Opener opener = new Opener();
        push(manager, opener);
        Bundle args = new Bundle();
        args.putInt("requestForResult", 41001);
        BaseFragment child = new BaseFragment(args);
        child.setCustomTargetController(opener);
        push(manager, child);

        // added to a container, the DialogFragment base is a plain screen
        assertFalse(child.isDialog());
        assertEquals(41001, child.getRequestCode());
        assertEquals(-1, opener.getRequestCode());
        assertSame(opener, child.resultFragment());

        child.finishWithTargetController(0);
        manager.executePendingTransactions();

        assertSame(child, opener.from);
        assertEquals(0, opener.code);
        assertTrue(child.isFinishing());
        assertEquals(1, manager.getBackStackEntryCount());
        assertEquals(1, manager.getFragments().size());
        assertSame(opener, manager.getFragments().get(0));
        assertFalse(opener.isFinishing());
    }

    @Test
    public void argsAreNeverNullAndTheInstanceIdSurvivesRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseFragment fragment = new BaseFragment(null);
        assertNotNull(fragment.getArgs());
        fragment.getArgs().putString("id", "x");
        assertEquals("x", fragment.getArguments().getString("id"));
        assertNull(fragment.getTargetBaseFragment());
        assertFalse(fragment.deliverResult(1, null));

        push(controller.get().getSupportFragmentManager(), fragment);
        String id = fragment.getInstanceId();
        controller.recreate();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        BaseFragment restored = (BaseFragment) manager.findFragmentByTag(id);
        assertNotNull(restored);
        assertEquals(id, restored.getInstanceId());
        assertEquals("x", restored.getArgs().getString("id"));
        // the restored entry still carries the id, so finish() finds it
        restored.finish();
        manager.executePendingTransactions();
        assertEquals(0, manager.getBackStackEntryCount());
    }

    @Test
    public void bindingLivesWithTheView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        BoundFragment fragment = new BoundFragment();
        push(manager, fragment);

        assertEquals(1, fragment.bound);
        assertSame(fragment.getView(), fragment.getBinding().getRoot());
        assertSame(fragment.getBinding(), fragment.requireBinding());

        fragment.finish();
        manager.executePendingTransactions();
        try {
            fragment.getBinding();
            fail("binding after the view is gone");
        } catch (IllegalStateException expected) {
            // expected
        }
    }
}
