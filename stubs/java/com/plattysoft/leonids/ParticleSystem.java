// STAND-IN for the Leonids particle library, which no registry here serves: only the members the
// app calls, written from its calls. It shows images of a drawable flying out of a view and
// fading away.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleSystem {

    private final Activity mActivity;
    private final int mMaxParticles;
    private final Drawable mDrawable;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private float mMinSpeed = 0f;
    private float mMaxSpeed = 0f;
    private float mMinRotationSpeed = 0f;
    private float mMaxRotationSpeed = 0f;
    private long mFadeOutMillis = 0;
    private Interpolator mFadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawable = activity.getResources().getDrawable(drawableRedId, activity.getTheme());
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        return this;
    }

    /** Speeds in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mMinSpeed = speedMin;
        mMaxSpeed = speedMax;
        return this;
    }

    /** Rotation speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
        return this;
    }

    /** The particles fade out over the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        mFadeOutMillis = millisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    /** Sends the particles out of the centre of the emitter view at once. */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = mActivity.findViewById(android.R.id.content);
        int[] emitterPos = new int[2];
        int[] parentPos = new int[2];
        emitter.getLocationInWindow(emitterPos);
        parent.getLocationInWindow(parentPos);
        float startX = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float startY = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;

        int count = Math.min(numParticles, mMaxParticles);
        final float[][] particles = new float[count][];
        for (int i = 0; i < count; i++) {
            double angle = mRandom.nextDouble() * 2 * Math.PI;
            float speed = between(mMinSpeed, mMaxSpeed);
            // x, y, speed x, speed y, scale, rotation speed
            particles[i] = new float[] {startX, startY, (float) (speed * Math.cos(angle)),
                    (float) (speed * Math.sin(angle)), between(mMinScale, mMaxScale),
                    between(mMinRotationSpeed, mMaxRotationSpeed)};
        }

        final long[] elapsed = {0};
        final View field = new View(mActivity) {
            @Override
            protected void onDraw(Canvas canvas) {
                int w = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : 16;
                int h = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : 16;
                mDrawable.setAlpha(alpha(elapsed[0]));
                mDrawable.setBounds(-w / 2, -h / 2, w / 2, h / 2);
                for (float[] p : particles) {
                    int saved = canvas.save();
                    canvas.translate(p[0] + p[2] * elapsed[0], p[1] + p[3] * elapsed[0]);
                    canvas.rotate(p[5] * elapsed[0] / 1000f);
                    canvas.scale(p[4], p[4]);
                    mDrawable.draw(canvas);
                    canvas.restoreToCount(saved);
                }
            }
        };
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(mTimeToLive);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                elapsed[0] = animation.getCurrentPlayTime();
                field.invalidate();
                if (animation.getAnimatedFraction() >= 1f) {
                    parent.removeView(field);
                }
            }
        });
        animator.start();
    }

    private int alpha(long elapsed) {
        long fadeStart = mTimeToLive - mFadeOutMillis;
        if (elapsed <= fadeStart || mFadeOutMillis == 0) {
            return 255;
        }
        float progress = Math.min(1f, (elapsed - fadeStart) / (float) mFadeOutMillis);
        float faded = mFadeOutInterpolator != null ? mFadeOutInterpolator.getInterpolation(progress) : progress;
        return (int) (255 * (1 - faded));
    }

    private float between(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }
}
