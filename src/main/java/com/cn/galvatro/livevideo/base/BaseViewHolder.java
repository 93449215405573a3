/*
 * Empty type that MyOnClickListener carries as a row's view holder.
 */
package com.cn.galvatro.livevideo.base;

public class BaseViewHolder {
}
