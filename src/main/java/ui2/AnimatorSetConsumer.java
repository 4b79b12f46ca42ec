/*
 * Callback interface that receives an AnimatorSet once it is ready.
 */
package ui2;

import android.animation.AnimatorSet;

public interface AnimatorSetConsumer {

    void onAnimationReady(AnimatorSet animatorSet);
}
