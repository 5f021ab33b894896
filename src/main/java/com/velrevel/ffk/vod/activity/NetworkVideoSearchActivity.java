package com.velrevel.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.vod.adapter.NetworkVideoSearchHistoryAdapter;
import com.velrevel.ffk.vod.db.NetworkVideoSearchHistoryDBHelper;
import com.velrevel.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.velrevel.util.SKTextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 全网视频搜索：输入网址直接打开，输入关键字用搜索页打开；每次搜索记入搜索历史，点历史可再次打开。
 */
public class NetworkVideoSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdSearch;
    private TextView mBtnSearch;
    private TextView mBtnClear;
    private ListView mHistoryList;
    private NetworkVideoSearchHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_video_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mEdSearch = (EditText) findViewById(R.id.network_video_search_edit);
        mBtnSearch = (TextView) findViewById(R.id.network_video_search_go);
        mBtnClear = (TextView) findViewById(R.id.network_video_search_clear);
        mHistoryList = (ListView) findViewById(R.id.network_video_search_history_list);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.discov_main_network_video));
    }

    @Override
    protected void initData() throws Exception {
        mAdapter = new NetworkVideoSearchHistoryAdapter(this);
        mHistoryList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    protected void setListener() throws Exception {
        mBtnSearch.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    search(mEdSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkVideoSearchHistory history = mAdapter.getItemData(position);
                if (history != null) {
                    search(history.getSearch_key());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_video_search_go) {
            search(mEdSearch.getText().toString());
        } else if (id == R.id.network_video_search_clear) {
            if (BaseApplication.networkVideoSearchHistoryDBHelper != null) {
                BaseApplication.networkVideoSearchHistoryDBHelper.deleteAllNetworkVideoSearchHistory();
            }
            loadHistory();
        }
    }

    private void loadHistory() {
        List<NetworkVideoSearchHistory> list = new ArrayList<NetworkVideoSearchHistory>();
        if (BaseApplication.networkVideoSearchHistoryDBHelper != null) {
            list = BaseApplication.networkVideoSearchHistoryDBHelper
                    .findNetworkVideoSearchHistoryListByType(null, "time", true);
        }
        mAdapter.setDatas(list);
        mBtnClear.setVisibility(SKTextUtil.isNull(list) ? View.GONE : View.VISIBLE);
    }

    /**
     * 网址：带协议或形如 xxx.yyy 且不含空格
     */
    static boolean isUrl(String input) {
        if (input.startsWith("http://") || input.startsWith("https://")) {
            return true;
        }
        return !input.contains(" ") && input.matches("^[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(:\\d+)?(/.*)?$");
    }

    /**
     * 打开搜索内容：网址按网址打开，其余按关键字搜索。空内容不处理。
     */
    void search(String input) {
        if (input == null) {
            return;
        }
        String key = input.trim();
        if (key.length() == 0) {
            return;
        }
        String url;
        String type;
        if (isUrl(key)) {
            type = NetworkVideoSearchHistoryDBHelper.SEARCH_TYPE_URL;
            url = key.startsWith("http://") || key.startsWith("https://") ? key : "http://" + key;
        } else {
            type = NetworkVideoSearchHistoryDBHelper.SEARCH_TYPE_KEY;
            try {
                url = getString(R.string.network_video_search_url) + URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                url = getString(R.string.network_video_search_url) + key;
            }
        }
        if (BaseApplication.networkVideoSearchHistoryDBHelper != null) {
            NetworkVideoSearchHistory history = new NetworkVideoSearchHistory(key, type);
            history.setTime(System.currentTimeMillis());
            BaseApplication.networkVideoSearchHistoryDBHelper.saveOrUpdateNetworkVideoSearchHistory(history);
        }
        Intent intent = new Intent(this, NetworkVideoActivity.class);
        intent.putExtra(NetworkVideoActivity.EXTRA_URL, url);
        intent.putExtra(NetworkVideoActivity.EXTRA_TITLE, key);
        intent.putExtra(NetworkVideoActivity.EXTRA_SOURCE_NAME, getString(R.string.vod_network_video_default_source));
        startActivity(intent);
    }
}
