package com.cn.galvatro.livevideo.myenum;

//item 的点击事件
public enum ItemClickType {
    ItemClick_play(1),//播放
    ItemClick_starInfo(2),//明星信息
    ItemClick_more(3),//更多分类
    ItemClick_onClick(4),//item 点击
    ItemClick_comment(5),//评论按钮
    ItemClick_image(6),//图片点击事件
    ItemClick_share(7),//分享事件
    ItemClick_collection(8),//收藏事件
    ItemClick_exit(9)//退出
    ;

    private int nCode;
    private ItemClickType(int _nCode) {
        this.nCode = _nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }
    public int toInt(){
        return this.nCode;
    }
}
