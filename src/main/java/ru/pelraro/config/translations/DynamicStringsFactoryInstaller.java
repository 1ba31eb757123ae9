/*
 * Installs a LayoutInflater factory on an activity so that TextViews and Buttons built during
 * layout inflation have their android:text and android:hint resolved again through the activity's
 * Context.getString. Install only takes effect if the inflater has no Factory2 yet, and only for
 * layouts inflated afterwards. For AppCompat activities, a composite first asks the AppCompat
 * delegate to build the view and falls back to the framework factory when the delegate returns
 * null. Tags that neither factory builds come back null, and the inflater creates them itself,
 * without decoration.
 */
package ru.pelraro.config.translations;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import ru.pelraro.util.log.Log;

public class DynamicStringsFactoryInstaller {
    @UiThread
    public static void install(Activity activity) {
        setFactory(activity, new FrameworkInflaterFactory(new ViewStringReplacer(activity)));
    }

    /**
     * The framework accepts only one Factory2 per inflater, so an inflater that already holds one
     * keeps it and the new factory is dropped without error.
     */
    private static void setFactory(Activity activity, LayoutInflater.Factory2 factory) {
        if (activity.getLayoutInflater().getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), factory);
        }
    }

    @UiThread
    public static void installForAppCompat(AppCompatActivity activity) {
        // The delegate comes first so that AppCompat's replacement widgets are created and
        // decorated; the framework factory runs only when the delegate returned null.
        setFactory(activity, new CompositeInflaterFactory(
                        new AppCompatInflaterFactory(activity.getDelegate(), new ViewStringReplacer(activity)),
                new FrameworkInflaterFactory(new ViewStringReplacer(activity))));
    }

    /**
     * Runs on each view a factory has just built; the argument named parent is that new view and
     * may be null.
     */
    interface ViewDecorator {
        void decorate(@Nullable View parent, AttributeSet attrs);
    }

    private static class ViewStringReplacer implements ViewDecorator {
        private Context context;

        private ViewStringReplacer(Context context) {
            this.context = context;
        }

        @Override
        public void decorate(@Nullable View parent, AttributeSet attrs) {
            if (parent instanceof TextView) {
                TextView textView = (TextView) parent;
                // Only text (index 0) and hint (index 1) are read. getResourceId returns -1 when
                // the attribute is absent or is a literal rather than a resource reference, and
                // then the inflated value is kept.
                TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
                int txtIdRes = array.getResourceId(0, -1);
                if (txtIdRes != -1) {
                    String text = context.getString(txtIdRes);
                    textView.setText(text);
                }
                int hintIdRes = array.getResourceId(1, -1);
                if (hintIdRes != -1) {
                    String hint = context.getString(hintIdRes);
                    textView.setHint(hint);
                }
                // Returns the TypedArray to the framework pool, so it must come after both reads.
                array.recycle();
            }
        }
    }

    private static class AppCompatInflaterFactory implements LayoutInflater.Factory2 {
        private AppCompatDelegate delegate;
        private ViewDecorator viewDecorator;

        public AppCompatInflaterFactory(AppCompatDelegate delegate, ViewDecorator viewDecorator) {
            this.delegate = delegate;
            this.viewDecorator = viewDecorator;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // The delegate may return null for tags it does not handle; the decorator ignores null
            // and non-TextView results.
            View view = delegate.createView(parent, name, context, attrs);
            viewDecorator.decorate(view, attrs);
            return view;
        }

        /**
         * The parent-less legacy callback always returns null, leaving those views to the
         * inflater's default creation.
         */
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class FrameworkInflaterFactory implements LayoutInflater.Factory2 {
        private ViewStringReplacer stringReplacer;

        private FrameworkInflaterFactory(ViewStringReplacer stringReplacer) {
            this.stringReplacer = stringReplacer;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            try {
                // A dotted tag is taken as a fully qualified class name. Only the bare TextView
                // and Button tags are resolved under android.widget; any other short tag leaves
                // view null.
                if (name.indexOf('.') != -1) {
                    view = inflater.createView(name, null, attrs);
                } else if (name.equals("TextView")) {
                    view = inflater.createView(name, "android.widget.", attrs);
                } else if (name.equals("Button")) {
                    view = inflater.createView(name, "android.widget.", attrs);
                }
            } catch (Exception ex) {
                // The failure is logged and swallowed, so view stays null and the inflater falls
                // back to its own creation.
                Log.getLog(this).d("Failed to inflate view " + name);
            }
            // Decorating a null view is a no-op because of the replacer's instanceof check.
            stringReplacer.decorate(view, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class CompositeInflaterFactory implements LayoutInflater.Factory2 {
        private LayoutInflater.Factory2[] factories;

        private CompositeInflaterFactory(LayoutInflater.Factory2... factories) {
            this.factories = factories;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            // Factories are tried in array order and the loop stops at the first non-null view; if
            // all return null, the inflater creates the view itself.
            for (int i = 0; i < factories.length && view == null; i++) {
                view = factories[i].onCreateView(parent, name, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }
}
