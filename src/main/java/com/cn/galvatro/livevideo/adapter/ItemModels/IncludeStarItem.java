/*
 * Model for an included-star item; its nested StarList type carries exactly the fields of
 * StarModel.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.model.StarModel;

/**
 * 收录明星 Item model
 */
public class IncludeStarItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * 收录的明星，字段同 StarModel
     */
    public static class StarList extends StarModel {
        private static final long serialVersionUID = 1L;
    }
}
