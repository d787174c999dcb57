/*
 * Runs a two-set emoticon panel. A "smile" ViewPager and a "lion" ViewPager, only one visible at a
 * time, share one dot indicator and a tab row. Each page is a seven-column grid of up to 20
 * entries followed by a delete entry. Tapping an entry inserts its text into the bound EditText;
 * delete removes the selection, a whole bracket or backslash token, or one character.
 * getGifResByPage builds each page and fills gifresMap for the set on screen, emptied on every
 * rebuild, and allGifresMap, which keeps growing across both sets. Switching sets, by tab or by
 * swiping past an edge page, always goes through initData.
 */
package com.mivaro.yunxin.fwchat.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.ui.adapter.FaceGVAdapter;
import com.mivaro.yunxin.fwchat.ui.adapter.FacePageAdeapter;
import com.mivaro.yunxin.fwchat.ui.view.pageselect.CirclePageIndicator;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.HashMap;

public class GifExpressionViewMgr {
    private final static String TAG = "GifExpressionViewMgr";
    /**
     * One dot indicator shared by both pagers; initData rebinds it to whichever pager it has just
     * filled.
     */
    CirclePageIndicator indicator;
    private LinearLayout mBottomBiaoQinLayout;
    private ViewPager mViewPager;
    private ViewPager mViewPagerLion;
    private ImageView imgSmile;
    private ImageView imgLion;
    private LinearLayout lineSmile;
    private LinearLayout lineLion;

    private FacePageAdeapter faceAdeapter;
    //点击编辑信息控件
    private EditText mEditTextContent;

    /**
     * Page views of the set being shown; every initData clears and refills this same list, so the
     * adapters of both pagers are built over it.
     */
    private ArrayList<View> mViewList;
    /**
     * Host activity, used to inflate pages, read colours and build the grid adapters.
     */
    private Activity that;
    /**
     * Entries of both sets keyed by their text, plus the delete entry; filled page by page in
     * getGifResByPage and never emptied by clear, so delEditLastChar recognises tokens from either
     * set.
     */
    private HashMap<String, GifResouseEntity> allGifresMap = new HashMap<>();

    /**
     * Returns the map of both sets, not gifresMap.
     */
    public HashMap<String, GifResouseEntity> getGifresMap() {
        return allGifresMap;
    }

    /**
     * Entries of the set on screen keyed by text; emptied in clear and refilled as pages are
     * built, so item taps and icursorAtGifMiddle only match the current set.
     */
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<>();


    /**
     * Builds the smile pages without any ViewPager, indicator, tabs or input; initView never runs
     * here, so methods that touch those views need the other constructor.
     */
    public GifExpressionViewMgr(Activity that) {
        this.that = that;
        mViewList = new ArrayList<>();
        clear();
        for (int i = 0; i < Expressions.getPagerCount_smile(); i++) {
            mViewList.add(initFacePagerView(i, "smile"));
        }
    }

    /**
     * Looks up the panel views inside view, wires the tabs and edge-swipe switching, then fills
     * the smile pager, which is the one shown first.
     */
    public GifExpressionViewMgr(Activity that, View view, EditText editTextContent) {
        this.that = that;
        this.mEditTextContent = editTextContent;
        initView(view);
        initData("smile");
    }


    /**
     * Last selected page of each pager, or -1 right after switching away from it.
     */
    private int vp1SelectedPos = -1;
    private int vp2SelectedPos = -1;
    /**
     * Armed by an idle state while the smile pager rests at position 2, or the lion pager at
     * position 0; the next idle state with the flag still armed switches sets.
     */
    private boolean isFirstLastpage;
    private boolean isSecFirstpage;

    /**
     * 初始化View
     * 滑到一组表情的边界页并停下后，切换到另一组表情
     */
    private void initView(View view) {
        mViewList = new ArrayList<>();
        //底部的表情view
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPagerLion = (ViewPager) view.findViewById(R.id.viewpager_lion);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPagerLion.setVisibility(View.GONE);
        mBottomBiaoQinLayout = (LinearLayout) view.findViewById(R.id.layout_bottom_biaoqin);
        //底部小圆点
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        imgSmile = (ImageView) view.findViewById(R.id.img_smile);
        imgLion = (ImageView) view.findViewById(R.id.img_lion);
        lineSmile = (LinearLayout) view.findViewById(R.id.line_smile);
        lineLion = (LinearLayout) view.findViewById(R.id.line_lion);
        if (imgSmile != null) {
            imgSmile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    // Records page 0 so a later idle state does not arm the edge switch from a
                    // stale position.
                    vp1SelectedPos = 0;
                }
            });
        }
        if (imgLion != null) {
            imgLion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSecPage();
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                YunTaiLog.d(TAG, "vp1_onPageSelected选中了" + position);
                vp1SelectedPos = position;
                // Leaving position 2 disarms the switch, so swiping from 2 back to 1 never jumps
                // to the lion set.
                if (vp1SelectedPos != 2) {
                    isFirstLastpage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: a swipe lands on position 2 and settles; the flag is still false, so
                // nothing switches, and it is then armed. A further drag at position 2 selects no
                // new page and settles again; the armed flag now loads the lion set and resets
                // both values, so the final check leaves it disarmed.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    YunTaiLog.d(TAG, "vp1ScrollStateChanged=======空闲状态SCROLL_STATE_IDLE");

                    if (isFirstLastpage) {
                        YunTaiLog.d(TAG, "vp1_to_vp2");
                        loadSecPage();
                        vp2SelectedPos = 0;
                        isFirstLastpage = false;
                        vp1SelectedPos = -1;
                    }
                    if (vp1SelectedPos == 2) {
                        isFirstLastpage = true;
                    } else {
                        isFirstLastpage = false;
                    }
                }

            }
        });

        mViewPagerLion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                YunTaiLog.d(TAG, "vp2_onPageSelected选中了" + position);
                vp2SelectedPos = position;
                // Leaving position 0 disarms the switch back to the smile set.
                if (vp2SelectedPos != 0) {
                    isSecFirstpage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    YunTaiLog.d(TAG, "vp2ScrollStateChanged=======空闲状态SCROLL_STATE_IDLE");

                    // Second idle state at lion position 0: shows the smile set and moves it to
                    // position 2, the smile page this code treats as next to the lion set.
                    if (isSecFirstpage) {
                        YunTaiLog.d(TAG, "vp2_to_vp1");
                        loadFirstPage();
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(2);
                        }
                        isSecFirstpage = false;
                        vp2SelectedPos = -1;
                    }
                    if (vp2SelectedPos == 0) {
                        isSecFirstpage = true;
                    } else {
                        isSecFirstpage = false;
                    }
                }

            }
        });
    }

    /**
     * Shows the smile pager, gives its tab and underline the highlight colour and the lion ones
     * white, then rebuilds the smile pages; loadSecPage mirrors this for the lion set.
     */
    private void loadFirstPage() {
        mViewPager.setVisibility(View.VISIBLE);
        mViewPagerLion.setVisibility(View.GONE);
        imgSmile.setBackgroundColor(that.getResources().getColor(R.color.nick_name));
        imgLion.setBackgroundColor(that.getResources().getColor(com.mivaro.vfast.R.color.white));
        lineSmile.setBackgroundColor(that.getResources().getColor(R.color.nick_name));
        lineLion.setBackgroundColor(that.getResources().getColor(com.mivaro.vfast.R.color.white));
        initData("smile");
    }

    private void loadSecPage() {
        mViewPager.setVisibility(View.GONE);
        mViewPagerLion.setVisibility(View.VISIBLE);
        imgLion.setBackgroundColor(that.getResources().getColor(R.color.nick_name));
        imgSmile.setBackgroundColor(that.getResources().getColor(com.mivaro.vfast.R.color.white));
        lineLion.setBackgroundColor(that.getResources().getColor(R.color.nick_name));
        lineSmile.setBackgroundColor(that.getResources().getColor(com.mivaro.vfast.R.color.white));
        initData("lion");
    }

    /**
     * Rebuilds the page list for one set and binds a new adapter and the shared indicator to that
     * set's pager. Only the exact string smile selects the smile set; any other flag builds the
     * lion set. Needs initView to have run.
     */
    public void initData(String flag) { //smile
        //添加表情gridview page
        clear();
        if (flag.equals("smile")) {
            for (int i = 0; i < Expressions.getPagerCount_smile(); i++) {
                mViewList.add(initFacePagerView(i, flag));
            }
        } else {
            for (int i = 0; i < Expressions.getPagerCount(); i++) {
                mViewList.add(initFacePagerView(i, flag));
            }
        }
        if (faceAdeapter != null) faceAdeapter = null;
        faceAdeapter = new FacePageAdeapter(mViewList);
        if (flag.equals("smile")) {
            mViewPager.setAdapter(faceAdeapter);
            indicator.setViewPager(mViewPager);
        } else {
            mViewPagerLion.setAdapter(faceAdeapter);
            indicator.setViewPager(mViewPagerLion);
        }
        indicator.notifyDataSetChanged();
        faceAdeapter.notifyDataSetChanged();
    }

    /**
     * 显示表情的布局
     */
    public void showGifView() {
        mBottomBiaoQinLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情布局
     */
    public void hideGifView() {
        mBottomBiaoQinLayout.setVisibility(View.GONE);
    }

    /**
     * isGone and isVisible both return false while the layout is INVISIBLE.
     */
    public Boolean isGone() {
        return mBottomBiaoQinLayout.getVisibility() == View.GONE;
    }

    public Boolean isVisible() {
        return mBottomBiaoQinLayout.getVisibility() == View.VISIBLE;
    }

    public LinearLayout getBottomBiaoQinLayout() {
        return mBottomBiaoQinLayout;
    }


    /**
     * The null checks let this run from the one-argument constructor, before any adapter or
     * indicator exists; allGifresMap is left untouched.
     */
    public void clear() {
        if (mViewList != null) {
            mViewList.clear();
        }
        if (gifresMap != null) {
            gifresMap.clear();
        }
        if (faceAdeapter != null) {
            faceAdeapter.notifyDataSetChanged();
        }
        if (indicator != null) {
            indicator.notifyDataSetChanged();
        }
    }

    /**
     * Inflates without a parent, hence the lint suppression, and fills a seven-column grid with
     * this page's entries.
     */
    @SuppressLint("InflateParams")
    private View initFacePagerView(int position, final String smileOrLion) {
        View mGifView = ((LayoutInflater) that.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.yt_face_gridview, null);
        GridView gridview = (GridView) mGifView.findViewById(R.id.face_gv);
        ArrayList<GifResouseEntity> list = getGifResByPage(position, smileOrLion);
        FaceGVAdapter faceGVAdapter = new FaceGVAdapter(that, list);
        gridview.setAdapter(faceGVAdapter);
        gridview.setNumColumns(7);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Relies on each grid item being a LinearLayout whose child at index 1 is a
                // TextView carrying the entry text; another item layout would fail these casts.
                LinearLayout l = (LinearLayout) view;//获取 每个布局
                TextView tx = (TextView) l.getChildAt(1);//获取表情文本控件
                String s = tx.getText().toString();//表情的文本
                if (!s.equals("delgif")) {
                    // Looks up the current set only; text not found inserts an empty string.
                    GifResouseEntity gifres = gifresMap.get(s);
                    insert(gifres == null ? "" : gifres.getGifContent());
                } else {//删除按钮
                    aniraryEditText();
                }
            }
        });
        return mGifView;
    }

    /**
     * @param position 页码
     * @param flag     smile 或 lion
     * @return 该页的表情列表，末尾为删除按钮
     */
    public ArrayList<GifResouseEntity> getGifResByPage(int position, String flag) {
        // Both maps are recreated together if gifresMap was ever set to null.
        if (gifresMap == null) {
            gifresMap = new HashMap<>();
            allGifresMap = new HashMap<>();
        }
        ArrayList<GifResouseEntity> gifList = new ArrayList<>();
        ArrayList<GifResouseEntity> allgifList = new ArrayList<>();
        // Page position covers indexes position*20 up to, not including, (position+1)*20, cut at
        // the set length. Example: a set of 50 entries gives page 2 the indexes 40 to 49; a page
        // past the end gets an empty range, so its list holds only the delete entry.
        int spos = position * 20;
        int epos;
        if (flag.equals("smile")) {
            if ((position + 1) * 20 > Expressions.getPhotoContent_smile().length) {
                epos = Expressions.getPhotoContent_smile().length;
            } else {
                epos = (position + 1) * 20;
            }
        } else {
            if ((position + 1) * 20 > Expressions.getPhotoContent().length) {
                epos = Expressions.getPhotoContent().length;
            } else {
                epos = (position + 1) * 20;
            }
        }

        int total = Expressions.getPhotoContent_smile().length + Expressions.getPhotoContent().length;

        // While allGifresMap holds fewer entries than both sets together, the same index range of
        // each set is added, each cut at its own length. An existing key keeps its first entry,
        // and these objects are separate from the page entries.
        if (allGifresMap.size() < total) {
            int empos_smile;
            if ((position + 1) * 20 > Expressions.getPhotoContent_smile().length) {
                empos_smile = Expressions.getPhotoContent_smile().length;
            } else {
                empos_smile = (position + 1) * 20;
            }
            int empos_lion;
            if ((position + 1) * 20 > Expressions.getPhotoContent().length) {
                empos_lion = Expressions.getPhotoContent().length;
            } else {
                empos_lion = (position + 1) * 20;
            }

            for (int i = spos; i < empos_smile; i++) {
                GifResouseEntity gifres_gif = new GifResouseEntity();
                gifres_gif.setGifContent(Expressions.getPhotoContent_smile()[i]);
                gifres_gif.setPhotoRes(Expressions.getPhotoRes_smile()[i]);
                gifres_gif.setGifRes(Expressions.getPhotoRes_smile_gif()[i]);
                gifres_gif.setPosition(i);
                if (!allGifresMap.containsKey(Expressions.getPhotoContent_smile()[i])) {
                    allGifresMap.put(Expressions.getPhotoContent_smile()[i], gifres_gif);
                }
            }
            for (int i = spos; i < empos_lion; i++) {
                GifResouseEntity gifres = new GifResouseEntity();
                gifres.setGifContent(Expressions.getPhotoContent()[i]);
                gifres.setPhotoRes(Expressions.getPhotoRes()[i]);
                gifres.setPosition(i);
                // Lion entries past the end of the animated array get gifRes -1.
                if (i >= Expressions.getGifRes().length) {
                    gifres.setGifRes(-1);
                } else {
                    gifres.setGifRes(Expressions.getGifRes()[i]);
                }
                if (!allGifresMap.containsKey(Expressions.getPhotoContent()[i])) {
                    allGifresMap.put(Expressions.getPhotoContent()[i], gifres);
                }

            }
        }
        // Builds the entries shown on this page. Smile entries take both images from the _gif
        // arrays, with gifRes -1 once i reaches the length of getGifRes_smile.
        for (int i = spos; i < epos; i++) {
            GifResouseEntity gifres = new GifResouseEntity();
            GifResouseEntity gifres_gif = new GifResouseEntity();
            if (flag.equals("smile")) {
                gifres.setGifContent(Expressions.getPhotoContent_smile()[i]);
                gifres.setPhotoRes(Expressions.getPhotoRes_smile_gif()[i]);
                gifres.setPosition(i);
                if (i >= Expressions.getGifRes_smile().length) {
                    gifres.setGifRes(-1);
                } else {
                    gifres.setGifRes(Expressions.getGifRes_smile_gif()[i]);
                }
                gifList.add(gifres);
                if (!gifresMap.containsKey(Expressions.getPhotoContent_smile()[i]))
                    gifresMap.put(Expressions.getPhotoContent_smile()[i], gifres);

            } else {
                gifres.setGifContent(Expressions.getPhotoContent()[i]);
                gifres.setPhotoRes(Expressions.getPhotoRes()[i]);
                gifres.setPosition(i);
                if (i >= Expressions.getGifRes().length) {
                    gifres.setGifRes(-1);
                } else {
                    gifres.setGifRes(Expressions.getGifRes()[i]);
                }
                gifList.add(gifres);
                if (!gifresMap.containsKey(Expressions.getPhotoContent()[i]))
                    gifresMap.put(Expressions.getPhotoContent()[i], gifres);
            }
        }
        //添加删除按钮
        GifResouseEntity delgifres = new GifResouseEntity();
        // Every page ends with this entry; the click handler tests for the text delgif, so any
        // entry with that text would act as delete.
        delgifres.setGifContent("delgif");
        delgifres.setPhotoRes(R.drawable.emotion_del_normal);
        delgifres.setGifRes(R.drawable.emotion_del_normal);
        gifList.add(delgifres);
        if (!gifresMap.containsKey("delgif")) {
            gifresMap.put("delgif", delgifres);
        }
        if (!allGifresMap.containsKey("delgif")) {
            allGifresMap.put("delgif", delgifres);
        }

        return gifList;
    }

    /**
     * 添加显示的文本内容
     *
     * @param text 表情的文本内容
     */
    public void insert(CharSequence text) {
        if (mEditTextContent != null) {
            if (text != null) {
                // A 3-character text is refused once the input holds more than 497 characters, and
                // a 4-character one past 496, so these inserts never push it beyond 500. Example:
                // at 497 characters a 3-character text is accepted (497+3=500), at 498 it is
                // refused. Other lengths are not checked.
                if (text.length() == 3) {
                    if (mEditTextContent.length() > 497) {
                        return;
                    }
                } else if (text.length() == 4) {
                    if (mEditTextContent.length() > 496) {
                        return;
                    }
                }
            }
            int iCursorStart = Selection.getSelectionStart(mEditTextContent.getText());
            int iCursorEnd = Selection.getSelectionEnd(mEditTextContent.getText());
            // A selection is replaced: it is removed first, then the text goes in at the collapsed
            // cursor.
            if (iCursorStart != iCursorEnd) {
                mEditTextContent.getText().replace(iCursorStart, iCursorEnd, "");
            }
            int iCursor = Selection.getSelectionEnd(mEditTextContent.getText());
            mEditTextContent.getText().insert(iCursor, text);
        }
    }


    /**
     * 判断光标位置，删除表情文本或一个字符
     */
    public void aniraryEditText() {
        if (mEditTextContent != null) {
            //判断是否光标存在，存在删除区域内容，不存在： ①在表情中间，删除整个表情；②删除一个字符
            int conLength = mEditTextContent.getText().length();
            if (conLength > 0) {
                //删除操作，流程
                int iCursorEnd = Selection.getSelectionEnd(mEditTextContent.getText());//光标位置
                int iCursorStart = Selection.getSelectionStart(mEditTextContent.getText());
                // Nothing happens when the input is empty or the cursor is at 0, which also gives
                // delEditLastChar a character before the cursor.
                if (iCursorEnd > 0) {
                    if (iCursorEnd != iCursorStart) {
                        mEditTextContent.getText().delete(iCursorStart, iCursorEnd);
                    } else {
                        // Cursor inside the text: if icursorAtGifMiddle does not handle it, one
                        // character before the cursor is removed.
                        if (iCursorEnd < conLength) {//输入框中间，区分表情和文字
                            if (!icursorAtGifMiddle(conLength, iCursorEnd)) {//光标中间删除一个字符
                                mEditTextContent.getText().delete(iCursorEnd - 1, iCursorEnd);
                            }
                        } else {//在末尾
                            delEditLastChar(iCursorEnd);
                        }

                    }
                }
            }
        }
    }

    /**
     * 删除表情文件类型
     *
     * @param conLength  文本长度
     * @param iCursorEnd 光标位置
     * @return 是否已处理删除
     */
    private boolean icursorAtGifMiddle(int conLength, int iCursorEnd) {
        boolean dealed = false;
        // Searches only the text after the cursor for the first [ and the first ].
        int stemppos = mEditTextContent.getText().toString().substring(iCursorEnd, conLength).indexOf("[");//光标至末尾，查找第一个'['
        int epos = mEditTextContent.getText().toString().substring(iCursorEnd, conLength).indexOf("]");//光标至末尾，查找第一个']'
        if (epos != -1) {//光标后有']'，表情类似[转眼X]/[得意]/\滑稽
            // A [ at or before that ] means the cursor is not inside a bracket token, so the
            // character or token before the cursor is deleted instead.
            if (-1 != stemppos && epos >= stemppos) {//光标后的']'之前有'['，光标不在表情中间
                delEditLastChar(iCursorEnd);
                dealed = true;
            } else {//在光标所在的位置的前面找'['，判断中间是否为表情
                // Example: in a[ok]b with the cursor at 3, the text after it is k]b, so epos is 1
                // and no [ comes first. The last [ before the cursor is at 1, and gifStr is [ok],
                // from 1 to 3+1+1=5. If gifresMap holds it, 1 to 5 is deleted, leaving ab.
                int spos = mEditTextContent.getText().toString().substring(0, iCursorEnd).lastIndexOf("[");//与光标位置之前，最近的‘[’
                if (spos != -1) {
                    String gifStr = mEditTextContent.getText().toString().substring(spos, iCursorEnd + epos + 1);//表情包括头尾
                    if (gifresMap.containsKey(gifStr)) {
                        mEditTextContent.getText().delete(spos, iCursorEnd + epos + 1);
                        dealed = true;
                    }
                }
            }
        }
        // False when no ] follows the cursor or the bracketed text is not in the current set; the
        // caller then deletes one character.
        return dealed;
    }

    /**
     * 删除光标前的一个字符或表情
     *
     * @param iCursorEnd 光标位置
     */
    private void delEditLastChar(int iCursorEnd) {
        if (mEditTextContent != null) {
            String editTextStr = mEditTextContent.getText().toString();
            // Needs iCursorEnd >= 1; both callers check this before calling.
            String lastChar = editTextStr.substring(iCursorEnd - 1, iCursorEnd);//光标前的一个字符
            // A trailing ] removes back to the last [ when that span is a known token of either
            // set.
            if (lastChar.equals("]")) {//在光标所在的位置的前面找'['，判断中间是否为表情
                int lastStartPos = editTextStr.substring(0, iCursorEnd).lastIndexOf("[");
                if (lastStartPos != -1) {
                    String gifStr = editTextStr.substring(lastStartPos, iCursorEnd);
                    if (allGifresMap.containsKey(gifStr)) {
                        mEditTextContent.getText().delete(lastStartPos, iCursorEnd);
                        return;
                    }
                }
            }
            String smile = "笑嘴色呆意羞泪嘴觉哭囧怒皮牙讶过酷汗狂爱恐斗问嘘晕见掌哼屈亲手利拳强K";
            // A trailing character from this list removes back to the last backslash when that
            // span is a known token.
            if (smile.indexOf(lastChar) >= 0) {
                int lastStartPos = editTextStr.substring(0, iCursorEnd).lastIndexOf("\\");
                if (lastStartPos != -1) {
                    String gifStr = editTextStr.substring(lastStartPos, iCursorEnd);
                    if (allGifresMap.containsKey(gifStr)) {
                        mEditTextContent.getText().delete(lastStartPos, iCursorEnd);
                        return;
                    }
                }
            }
            // Otherwise exactly one character before the cursor is removed.
            mEditTextContent.getText().delete(iCursorEnd - 1, iCursorEnd);
        }
    }


}
