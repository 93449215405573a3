// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupSystemElemType): kinds of group system notice.
package com.tencent;

public enum TIMGroupSystemElemType {
    /** the group was deleted (dissolved) by its owner */
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
