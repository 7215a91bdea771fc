// Stand-in for NewbieGuide (com.app.hubert.guide.listener.OnGuideChangedListener): told when a guide shows and when it ends.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
