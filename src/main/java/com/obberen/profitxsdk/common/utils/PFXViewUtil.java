package com.obberen.profitxsdk.common.utils;

import android.view.View;
import android.view.ViewGroup;

public class PFXViewUtil {

    public interface PFXViewHandle {
        void handle(View view);
    }

    /**
     * Hands each direct child of root to handle. A root that is not a ViewGroup has none.
     */
    public static void handleViews(View root, PFXViewHandle handle) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Visits only direct children. Deeper views are reached only if handle recurses
            // itself.
            for (int i = 0; i < group.getChildCount(); i++) {
                handle.handle(group.getChildAt(i));
            }
        }
    }
}
