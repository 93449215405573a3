// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupSystemElem): a group notice sent by the system.
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        type = TIMElemType.GroupSystem;
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
