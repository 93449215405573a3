/*
 * Base model that tags an entry with a section role: header, category, footer or plain item. The
 * role defaults to plain item.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

public class SectionedModel extends BaseModel {


    public enum SectionedType {
        /**
         * Each constant carries a distinct negative code. Both toString and toInt expose that
         * code, so type_section_footer prints as "-3" rather than its name.
         */
        type_section_header(-1), type_section_category(-2), type_section_footer(-3),
        type_item(-4);

        private int nCode;

        private SectionedType(int _nCode) {
            this.nCode = _nCode;
        }

        @Override
        public String toString() {
            return String.valueOf(nCode);
        }

        public int toInt() {
            return nCode;
        }
    }

    public SectionedType itemType = SectionedType.type_item;

    public void setItemType(SectionedType itemType) {
        this.itemType = itemType;
    }
}
