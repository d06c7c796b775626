/*
 * Shows an existing recipe read-only on the add screen's layout: the date pickers are hidden and
 * every click from the inherited listeners does nothing. The recipe id comes from the Intent; it
 * is recorded in the read table under FOOD_TAG and fetched with FoodDetRequest. The parse observer
 * sets the title, tags the confirm view with the data, and builds the day strip and pages only
 * when the server's dates span zero to six days. A RESULT_OK that carries a positive id records
 * that id and fetches it again.
 */
package com.soltevel.ui.send.food2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.adapter.FoodDetAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.FoodDetAll;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.FoodDetRequest;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.util.CusDateFormatter;

/**
 * 食谱详情界面
 *
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_detail_food)
public class FoodDetActivity extends AddFoodActivity2 {
    /**
     * Also serves as the Intent extra key for the recipe id.
     */
    public static final String TAG = FoodDetActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 200;

    /**
     * Opens the detail screen for a result, so a caller can refresh when RESULT_OK comes back.
     */
    public static void _startActivity(Activity context, int id, int requestCode) {
        context.startActivityForResult(
                new Intent(context, FoodDetActivity.class).putExtra(TAG, id),
                requestCode);
    }

    public static void _startActivity(Context context, int id) {
        context.startActivity(new Intent(context, FoodDetActivity.class)
                .putExtra(TAG, id));
    }

    private FoodDetRequest request;
    /**
     * A null result is replaced with an empty FoodDetAll so the title and date handling still run.
     */
    private OnParseObserver<FoodDetAll> parseObserver = new OnParseObserver<FoodDetAll>() {
        @Override
        public void onParseSuccess(FoodDetAll t) {
            if (t == null) {
                t = new FoodDetAll();
            }

            ((TextView) findViewById(R.id.text_title_id)).setText(String
                    .format("%s食谱", t.getName()));

            findViewById(R.id.right_text_id).setTag(t);

            long startTime = CusDateFormatter.getDate(t.getDateStart())
                    .getTime();
            long endTime = CusDateFormatter.getDate(t.getDateEnd()).getTime();
            // Whole days between the server's start and end dates. Equal dates give 0, which is
            // one page, and dates six days apart give seven pages.
            int result = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24));
            if (result < 0) {
                displayToast("服务器返回的结束时间早于开始时间");
                findViewById(R.id.right_text_id).setEnabled(false);
            } else if (result > 6) {
                findViewById(R.id.right_text_id).setEnabled(false);
                displayToast("服务器返回的返回的时间间隔大于7天");
            } else {
                weekScrollView.show(Math.abs(result + 1), startTime);
                weekScrollView.check(0);
                // The adapter is built with the pager and the server's list, and it is not stored
                // in the inherited adapter field.
                new FoodDetAdapter(FoodDetActivity.this, viewPager, startTime,
                        result + 1, t.getList(), false);
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.food_time_layout_id).setVisibility(View.GONE);
        // A missing extra reads as -1, so the screen closes with a message when no valid id was
        // passed.
        int id = getIntent().getIntExtra(TAG, -1);
        if (id < 0) {
            displayToast("id不合法");
            finish();
        } else {
            request = new FoodDetRequest(id, parseObserver, this, this);
            DataBaseFactory.getInstance().getReadDbHelper()
                    .getTbHandler()
                    .insert(ReadTbHandler.FOOD_TAG, id);
        }
    }

    /**
     * The parent registered this activity as the click listener for the selectors and the confirm
     * view, so this empty override disables them all.
     */
    @Override
    public void onClick(View v) {
        // 这个界面不需要任何操作
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Result data that is missing or has no id reads as -1.
            int id = data == null ? -1 : data.getIntExtra("data_callback", -1);
            // Only a positive id is recorded and triggers a re-fetch. RESULT_OK is passed on
            // either way so the caller can refresh.
            if (id > 0) {
                DataBaseFactory.getInstance().getReadDbHelper()
                        .getTbHandler()
                        .insert(ReadTbHandler.FOOD_TAG, id);
                request.setIdAndRequest(id);
            }
            setResult(RESULT_OK);
        }
    }
}
