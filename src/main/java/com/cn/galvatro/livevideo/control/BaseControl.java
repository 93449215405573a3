/*
 * Gives subclasses one shared default EventBus through a single accessor.
 */
package com.cn.galvatro.livevideo.control;

import de.greenrobot.event.EventBus;

public class BaseControl {


    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
