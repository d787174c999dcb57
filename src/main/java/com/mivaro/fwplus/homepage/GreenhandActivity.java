/*
 * Shows a stack of full-width images chosen by the screen title. onCreate sets the layout and
 * title line, then init reads the "title" intent extra, uses it as the header text, and picks a
 * drawable array by comparing the title with two string resources. showImgs appends one ImageView
 * per drawable to the container that init looks up first. So mLl must be assigned before showImgs
 * runs.
 */
package com.mivaro.fwplus.homepage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.utils.StringUtils;

public class GreenhandActivity extends BaseActivity {

    /**
     * Five images, shown in this order when the title equals the greenhand_ABC string.
     */
    private int[] mGreenhands =new int[]{R.drawable.greenhand_one,R.drawable.greenhand_two,
            R.drawable.greenhand_three,R.drawable.greenhand_four,
            R.drawable.greenhand_five};

    private int[] mTask = new int[]{R.drawable.task_strategy_one,R.drawable.task_strategy_two,
            R.drawable.task_strategy_three,R.drawable.task_strategy_four};
    private LinearLayout mLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greenhand, true);
        showTitleLine(true);

        init();
    }

    private void init() {

        String title = getIntent().getStringExtra("title");

        mLl = (LinearLayout) findViewById(R.id.ll);

        // A missing or empty title leaves the header unchanged and adds no images. A title
        // matching neither string also adds no images.
        if (!StringUtils.isEmpty(title)){
            setHeaderTitle(title);

            if (getString(R.string.greenhand_ABC).equals(title)){
                showImgs(mGreenhands);
            }else if (getString(R.string.task_stategry).equals(title)){
                showImgs(mTask);
            }
        }

        setSatelliteMenuVisible(false);

    }

    private void showImgs(int[] imgs) {

        int len = imgs.length;

        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // The height is wrap_content and there is no foreground image, so each view's height
            // comes from its background drawable.
            imageView.setBackgroundResource(imgs[i]);
            mLl.addView(imageView);
        }
    }
}
