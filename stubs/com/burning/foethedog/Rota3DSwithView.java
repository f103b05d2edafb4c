// Stand-in for Rota3DSwithView (com.burning.foethedog): a frame that turns about its vertical axis, as a
// card shows its other face, when the code switches what it shows (the code makes the faces visible or
// gone itself). While stopped it ignores turns.
package com.burning.foethedog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Rota3DSwithView extends FrameLayout {

    private static final long TURN_MS = 500;

    private boolean stop;

    public Rota3DSwithView(Context context) {
        super(context);
    }

    public Rota3DSwithView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /** Turns towards the back face (left to right). */
    public void flipToBack() {
        turn(1);
    }

    /** Turns back towards the front face (right to left). */
    public void flipToFront() {
        turn(-1);
    }

    private void turn(final int direction) {
        if (stop) {
            return;
        }
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
        animate().cancel();
        setRotationY(-90 * direction);
        animate().rotationY(0).setDuration(TURN_MS).start();
    }
}
