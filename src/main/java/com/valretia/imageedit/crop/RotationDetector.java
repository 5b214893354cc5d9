/*
 * Turns two-finger touch sequences into a rotation angle. onTouchEvent records where the first and
 * second pointers go down. On each move it compares the line between the two pointers before and
 * after, stores the signed change in degrees in angle and calls the listener, which reads it
 * through getAngle. The angle is the change since the previous move, not a running total.
 */
package com.valretia.imageedit.crop;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public class RotationDetector {

    //// *** Callback-class
    public interface RotationListener {
        boolean onRotate(RotationDetector rotationDetector);
    }
    /**
     * Listener that ignores every rotation and returns false, for callers that need a non-null
     * listener.
     */
    public static class EmptyRotationListener implements RotationListener{

        @Override
        public boolean onRotate(RotationDetector rotationDetector) {
            return false;
        }
    }
    private RotationListener listener;
    /**
     * Degrees turned between the last two measured moves, kept within -180 to 180 by updateAngle.
     */
    private float         angle;

    /**
     * Pointer positions from the previous event; each move compares the current positions with
     * these and then overwrites them.
     */
    private float firstX, firstY, secondX, secondY;
    /**
     * Pointer indices into the MotionEvent, -1 while that pointer is not down; moves are measured
     * only when both are set.
     */
    private int   firstPointer, secondPointer;
    /**
     * Set on each pointer down, so the next move only sets a baseline and reports zero instead of
     * a jump from stale positions.
     */
    private       boolean justStarted;

    /**
     * Subtracts the two line directions and wraps the result into -180..180, so crossing the atan2
     * seam reads as a small turn: going from 170 to -170 gives -340, plus 360 is 20. Stores the
     * result in angle as well as returning it.
     */
    private float updateAngle(float prevAngle, float currentAngle) {
        this.angle = (currentAngle % 360) - (prevAngle % 360);

        if (angle < -180.f) {
            angle += 360.0f;
        } else if (angle > 180.f) {
            angle -= 360.0f;
        }

        return angle;
    }

    private float computeAngle(float secondX, float secondY, float firstX, float firstY,
                               float nextSecondX, float nextSecondY, float nextFirstX, float nextFirstY) {
        // atan2 of the second-minus-first offsets gives the direction of the line from the first
        // to the second pointer, in degrees.
        float previousAngle = (float) Math.toDegrees((float) Math.atan2((secondY - firstY), (secondX - firstX)));
        float currentAngle = (float) Math.toDegrees((float) Math
                .atan2((nextSecondY - nextFirstY), (nextSecondX - nextFirstX)));
        return updateAngle(previousAngle, currentAngle);
    }

    public RotationDetector(RotationListener listener) {
        this.listener = listener;
        this.firstPointer = -1;
        this.secondPointer = -1;
    }

    public float getAngle() {
        return this.angle;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.firstX = event.getX();
                this.firstY = event.getY();
                this.firstPointer = event.findPointerIndex(event.getPointerId(0));
                this.angle = 0f;
                this.justStarted = true;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                this.secondX = event.getX();
                this.secondY = event.getY();
                int downActionIndex = event.getActionIndex();
                this.secondPointer = event.findPointerIndex(event.getPointerId(downActionIndex));
                this.angle = 0f;
                this.justStarted = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Needs both pointers down, and the pointer count check keeps the stored second
                // index in range for getX and getY.
                if (firstPointer != -1 && secondPointer != -1
                        && event.getPointerCount() > secondPointer) {

                    float currentFirstX = event.getX(this.firstPointer);
                    float currentFirstY = event.getY(this.firstPointer);
                    float currentSecondX = event.getX(this.secondPointer);
                    float currentSecondY = event.getY(this.secondPointer);

                    if (this.justStarted) {
                        this.angle = 0f;
                        this.justStarted = false;
                    } else {
                        // The return value is ignored; computeAngle updates angle through
                        // updateAngle.
                        computeAngle(this.secondX, this.secondY, this.firstX,
                                this.firstY, currentSecondX, currentSecondY,
                                currentFirstX, currentFirstY);
                    }

                    if (this.listener != null) {
                        this.listener.onRotate(this);
                    }

                    // The current positions become the baseline for the next move.
                    this.secondX = currentSecondX;
                    this.secondY = currentSecondY;
                    this.firstX = currentFirstX;
                    this.firstY = currentFirstY;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                this.secondPointer = -1;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.firstPointer = -1;
                break;
            }
        }

        // Every event is reported as consumed.
        return true;
    }
}
