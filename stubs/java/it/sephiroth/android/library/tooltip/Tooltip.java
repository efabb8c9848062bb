// Replacement for sephiroth's Tooltip (not served here), written from this app's one call: after
// the show delay a popup shows the text by its anchor (above it for TOP), no wider than maxWidth
// and drawn with the style id; it closes on a touch as the close policy says (touches count only
// after the activate delay) or after the close timeout. Arrow, overlay and floating animation are
// taken and not drawn.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    public enum Gravity { TOP }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static class ClosePolicy {
        boolean insideClose;
        boolean outsideClose;

        /**
         * The consume flag is dropped here, while in the library it decides whether the closing
         * touch is passed on; the interceptor below consumes every touch.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            return this;
        }
    }

    public static class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeTimeout;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;

        /**
         * The id is ignored here, while in the library it names the tooltip so it can be found or
         * removed later.
         */
        public Builder(int id) {
        }

        /**
         * The gravity is ignored, so the popup always goes centred above the anchor.
         */
        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            return this;
        }

        public Builder closePolicy(ClosePolicy closePolicy, long closeTimeout) {
            this.closePolicy = closePolicy;
            this.closeTimeout = closeTimeout;
            return this;
        }

        public Builder activateDelay(long activateDelay) {
            this.activateDelay = activateDelay;
            return this;
        }

        public Builder showDelay(long showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static class TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            textView.setMaxWidth(builder.maxWidth);
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (SystemClock.uptimeMillis() - shownAt < TooltipView.this.builder.activateDelay) {
                        return true;
                    }
                    boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                    boolean inside = event.getAction() == MotionEvent.ACTION_DOWN;
                    ClosePolicy policy = TooltipView.this.builder.closePolicy;
                    if ((outside && policy.outsideClose) || (inside && policy.insideClose)) {
                        popup.dismiss();
                    }
                    return true;
                }
            });
        }

        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View anchor = builder.anchor;
                    if (!anchor.isAttachedToWindow()) {
                        return;
                    }
                    textView.measure(View.MeasureSpec.makeMeasureSpec(builder.maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
                    int y = location[1] - textView.getMeasuredHeight();
                    popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
                    shownAt = SystemClock.uptimeMillis();
                    if (builder.closeTimeout > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popup.dismiss();
                            }
                        }, builder.closeTimeout);
                    }
                }
            }, builder.showDelay);
        }
    }
}
