/*
 * Shows a full-width drop-down popup of nine channel categories below a given view, and highlights
 * the one currently stored in ChannelSpeciesSP. The constructor configures and shows the window.
 * initView then wires each category row to one shared click listener and collects its icon and
 * label. initList fills four parallel lists in the same category order, so one index addresses a
 * row's icon, its two image resources and its label; setItemBG compares that index with the stored
 * category. A row tap dismisses the popup, saves the chosen index and posts it as a
 * SpeciesEventBus event on the default EventBus.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.eventbus.SpeciesEventBus;
import com.cn.galvatro.livevideo.sp.ChannelSpeciesSP;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @description：ChannelSpeciesPW.class  频道列表分类窗口
 * @see: com.cn.galvatro.livevideo.Diaolg
 */

public class ChannelSpeciesPW extends PopupWindow
{

    private ImageView hot_iv;        //"热门大陆主持"，
    private ImageView beauty_makeup_iv;         //美容美妆"，
    private ImageView fashion_iv;         //流行时尚"，
    private ImageView funny_iv;         //健康生活搞笑"，
    private ImageView food_iv;         //美食"，
    private ImageView music_and_dance_iv;         //日韩舞蹈"，
    private ImageView seoul_iv;         //韩国娱乐"，
    private ImageView culture_iv;         //文化娱乐"，
    private ImageView sport_iv;         //体育赛事"，

    private TextView hot_tv;        //"热门大陆主持"，
    private TextView beauty_makeup_tv;         //美容美妆"，
    private TextView fashion_tv;         //流行时尚"，
    private TextView funny_tv;         //健康生活搞笑"，
    private TextView food_tv;         //美食"，
    private TextView music_and_dance_tv;         //日韩舞蹈"，
    private TextView seoul_tv;         //韩国娱乐"，
    private TextView culture_tv;         //文化娱乐"，
    private TextView sport_tv;         //体育赛事"，


    /**
     * Icons in category order 0 to 8. An index here matches the same index in the three lists
     * below and the stored category number.
     */
    private ArrayList<ImageView> iamge_iv = new ArrayList<>();  //图像集合
    private ArrayList<Integer> select_iamges = new ArrayList<>();  //选中集合
    private ArrayList<Integer> default_iamges = new ArrayList<>(); //默认集合
    private ArrayList<TextView> textviews = new ArrayList<>();  //文本内容集合

    private ChannelSpeciesSP  speciesSP;
    private Context  context;
    private int categoryId;

    public ChannelSpeciesPW(final Context context, ViewGroup viewGroup) {
        this.context=context;
        // 设置弹出窗体的宽高
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow only closes on an outside touch when it has a
        // background, so an empty BitmapDrawable is set; with the focusable and outside-touchable
        // flags below, tapping outside closes the window.
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.popup_channel, null);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 刷新状态
        this.setContentView(view);
        this.update();
        speciesSP= new ChannelSpeciesSP(context);

        // A tap on the popup's root view, outside any category row, closes the window without
        // changing the category.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window is shown before initView runs, so the rows get their listener and highlight
        // just after it appears. The listener field is already non-null here because field
        // initializers run before the constructor body.
        this.showAsDropDown(viewGroup);
        initView(view);
    }

     private void initView(View view)
    {
        LinearLayout hot_lly =(LinearLayout)view.findViewById(R.id.pc_hot_lly);
        LinearLayout beauty_makeup_lly =(LinearLayout)view.findViewById(R.id.pc_beauty_makeup_lly);
        LinearLayout fashion_lly =(LinearLayout)view.findViewById(R.id.pc_fashion_lly);
        LinearLayout funny_lly =(LinearLayout)view.findViewById(R.id.pc_funny_lly);
        LinearLayout food_lly =(LinearLayout)view.findViewById(R.id.pc_food_lly);
        LinearLayout music_and_dance_lly =(LinearLayout)view.findViewById(R.id.pc_music_and_dance_lly);
        LinearLayout seoul_lly =(LinearLayout)view.findViewById(R.id.pc_seoul_lly);
        LinearLayout culture_lly =(LinearLayout)view.findViewById(R.id.pc_culture_lly);
        LinearLayout sport_lly =(LinearLayout)view.findViewById(R.id.pc_sport_lly);

        // All nine rows share one listener, which tells them apart by view id.
        hot_lly.setOnClickListener(listener);
        beauty_makeup_lly.setOnClickListener(listener);
        fashion_lly.setOnClickListener(listener);
        funny_lly.setOnClickListener(listener);
        food_lly.setOnClickListener(listener);
        music_and_dance_lly.setOnClickListener(listener);
        seoul_lly.setOnClickListener(listener);
        culture_lly.setOnClickListener(listener);
        sport_lly.setOnClickListener(listener);

        hot_iv=(ImageView)view.findViewById(R.id.pc_hot_iv);
        beauty_makeup_iv=(ImageView)view.findViewById(R.id.pc_beauty_makeup_iv);
        fashion_iv=(ImageView)view.findViewById(R.id.pc_fashion_iv);
        funny_iv=(ImageView)view.findViewById(R.id.pc_funny_iv);
        food_iv=(ImageView)view.findViewById(R.id.pc_food_iv);
        music_and_dance_iv=(ImageView)view.findViewById(R.id.pc_music_and_dance_iv);
        seoul_iv=(ImageView)view.findViewById(R.id.pc_seoul_iv);
        culture_iv=(ImageView)view.findViewById(R.id.pc_culture_iv);
        sport_iv=(ImageView)view.findViewById(R.id.pc_sport_iv);

        hot_tv=(TextView) view.findViewById(R.id.pc_hot_tv);
        beauty_makeup_tv=(TextView) view.findViewById(R.id.pc_beauty_makeup_tv);
        fashion_tv=(TextView) view.findViewById(R.id.pc_fashion_tv);
        funny_tv=(TextView) view.findViewById(R.id.pc_funny_tv);
        food_tv=(TextView) view.findViewById(R.id.pc_food_tv);
        music_and_dance_tv=(TextView) view.findViewById(R.id.pc_music_and_dance_tv);
        seoul_tv=(TextView) view.findViewById(R.id.pc_seoul_tv);
        culture_tv=(TextView) view.findViewById(R.id.pc_culture_tv);
        sport_tv=(TextView) view.findViewById(R.id.pc_sport_tv);


        // initList must run before setItemBG, because setItemBG reads the lists filled there.
        initList();
        setItemBG();
    }

    /**
     * Every list must be filled in the same order, since position i is the category number i used
     * by setSpecies and by the stored value. Adding a category to only one list would pair icons,
     * images and labels from different rows.
     */
    private void initList() {
        iamge_iv.add(hot_iv);
        iamge_iv.add(beauty_makeup_iv);
        iamge_iv.add(fashion_iv);
        iamge_iv.add(funny_iv);
        iamge_iv.add(food_iv);
        iamge_iv.add(music_and_dance_iv);
        iamge_iv.add(seoul_iv);
        iamge_iv.add(culture_iv);
        iamge_iv.add(sport_iv);

        default_iamges.add(R.mipmap.channel_hot);
        default_iamges.add(R.mipmap.channel_beauty_makeup);
        default_iamges.add(R.mipmap.channel_fashion);
        default_iamges.add(R.mipmap.channel_funny);
        default_iamges.add(R.mipmap.channel_food);
        default_iamges.add(R.mipmap.channel_music_and_dance);
        default_iamges.add(R.mipmap.channel_seoul);
        default_iamges.add(R.mipmap.channel_culture);
        default_iamges.add(R.mipmap.channel_sport);

        select_iamges.add(R.mipmap.channel_hots);
        select_iamges.add(R.mipmap.channel_beauty_makeups);
        select_iamges.add(R.mipmap.channel_fashions);
        select_iamges.add(R.mipmap.channel_funnys);
        select_iamges.add(R.mipmap.channel_foods);
        select_iamges.add(R.mipmap.channel_music_and_dances);
        select_iamges.add(R.mipmap.channel_seouls);
        select_iamges.add(R.mipmap.channel_cultures);
        select_iamges.add(R.mipmap.channel_sports);

        textviews.add(hot_tv);
        textviews.add(beauty_makeup_tv);
        textviews.add(fashion_tv);
        textviews.add(funny_tv);
        textviews.add(food_tv);
        textviews.add(music_and_dance_tv);
        textviews.add(seoul_tv);
        textviews.add(culture_tv);
        textviews.add(sport_tv);
    }

    /**
     * Marks the stored category as selected and resets every other row. Example: if getSpecies()
     * returns 4, row 4 (food) gets its selected image and red label shape, while rows 0 to 3 and 5
     * to 8 get their default images and the plain shape. A stored value outside 0 to 8 leaves
     * every row in the default look.
     */
    private void setItemBG() {
       for(int i=0;i<iamge_iv.size();i++)
       {
           if(i==speciesSP.getSpecies())
           {
               iamge_iv.get(i).setImageResource(select_iamges.get(i));
               textviews.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_channel_species_redbt));
           }else{
               iamge_iv.get(i).setImageResource(default_iamges.get(i));
               textviews.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_channel_species_bt));
           }
       }

    }


    /**
     * "热门大陆主持": 0，
     *"美容美妆": 1，
     * "流行时尚": 2，
     * "健康生活搞笑": 3，
     * "美食": 4，
     * "日韩舞蹈": 5，
     * "韩国娱乐": 6，
     * "文化娱乐": 7，
     * "体育赛事": 8
     */

    private void setSpecies(int species)
    {
        // Saves the choice so the next popup highlights it in setItemBG, then notifies subscribers
        // through the default EventBus.
        speciesSP.setSpecies(species);
        SpeciesEventBus speciesEventBus = new SpeciesEventBus(species);
        EventBus.getDefault().post(speciesEventBus);

    }
    View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Every tap dismisses the popup first; an id not listed below only closes the window.
            dismiss();
            switch (v.getId())
            {
                case R.id.pc_hot_lly:
                    setSpecies(0);
                break;
                case R.id.pc_beauty_makeup_lly:
                    setSpecies(1);
                break;
                case R.id.pc_fashion_lly:
                    setSpecies(2);
                break;
                case R.id.pc_funny_lly:
                    setSpecies(3);
                break;
                case R.id.pc_food_lly:
                    setSpecies(4);
                break;
                case R.id.pc_music_and_dance_lly:
                    setSpecies(5);
                break;
                case R.id.pc_seoul_lly:
                    setSpecies(6);
                break;
                case R.id.pc_culture_lly:
                    setSpecies(7);
                break;
                case R.id.pc_sport_lly:
                    setSpecies(8);
                break;

            }
        }
    };
}
