/*
 * Fetches the article list for the channel chosen by funcIndex and shows one row per article, each
 * opening NewsDetail. onStartPushIn reads funcIndex, builds an ArticleListParser for
 * channelIds[funcIndex] and starts it. When the parse posts back, the listener stores the
 * articles, calls reStartInit and binds the row click listener. createIndexAdapter turns the
 * stored articles into NewsItem rows. finish goes through closeScreen to the superclass finish.
 */
package tw.com.rallatia.mingtai.fc.news;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseIndexChild;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.news.article.ArticleListParser;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class NewsList extends NewsListBase {

    /**
     * Stays 0 until onStartPushIn reads the intent; getActivityTitle and openDetail both read it.
     */
    private Integer funcIndex = 0;
    private ArticleListParser fetcher = null;
    /**
     * Stays null until the first parse posts back, so createIndexAdapter returns a null adapter
     * before then.
     */
    private Vector<ArticleListParser.Article> entries = null;

    /**
     * The article's URL and the current funcIndex are passed on, so NewsDetail opens the article
     * under the same channel title.
     */
    private void openDetail(int position, NewsItem newsItem) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTargetClass(this, NewsDetail.class);

        Intent intent = builder.getIntent();
        intent.putExtra("url", newsItem.getUrl());
        intent.putExtra("funcIndex", funcIndex);
        startActivity(intent);
    }

    /**
     * Called from onTaskPost after reStartInit, so the listener is set only once a parse has
     * finished.
     */
    private void bindItemClick() {
        m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(MTLinearListView.ItemTag itemTag) {
                NewsItem newsItem = (NewsItem) itemTag.item;
                openDetail(itemTag.position, newsItem);
            }

        });
    }

    protected void closeScreen() {
        super.finish();
    }

    @Override
    protected BaseIndexChild.IndexAdapter createIndexAdapter() {
        // Stays null when there are no entries, and that null is what gets returned.
        BaseIndexChild.IndexAdapter adapter = null;

        if (null != entries && !entries.isEmpty()) {
            adapter = new BaseIndexChild.IndexAdapter(this);

            for (int i = 0; i < entries.size(); i++) {
                Class<?> targetClass = LocationMapView.class;

                ArticleListParser.Article article = entries.get(i);
                String title = article.getTitle();
                String beginTime = article.getDate();
                String url = article.getUrl();

                // The article date becomes the NewsItem's beginTime, which NewsListBase.getView
                // shows next to the title.
                NewsItem newsItem = new NewsItem(title, beginTime, url);
                adapter.addWraper(targetClass, getActivityTitle(), newsItem);
            }
        }

        return adapter;
    }

    @Override
    public void finish() {
        closeScreen();
    }

    @Override
    protected String getActivityTitle() {
        String title = "";
        // Only 0, 1 and 2 have titles; any other index leaves the title as "".
        if (funcIndex == 0) {
            title = getString(R.string.news_menu_news);
        } else if (funcIndex == 1) {
            title = getString(R.string.news_menu_product);
        } else if (funcIndex == 2) {
            title = getString(R.string.news_menu_csr);
        }
        return title;
    }

    @Override
    public void onStartPushIn() {
        super.onStartPushIn();

        // funcIndex must be a valid index into channelIds, or the next line throws
        // ArrayIndexOutOfBoundsException.
        funcIndex = getIntent().getIntExtra("funcIndex", 0);
        fetcher = new ArticleListParser(this, ArticleListParser.channelIds[funcIndex]);
        fetcher.setOnPostListener(new BaseParseNetXML.OnPostListener() {

            @Override
            public void onTaskPost() {
                entries = fetcher.getArticles();

                // A missing or empty result shows an error dialog whose button dismisses it and
                // closes the screen; reStartInit and bindItemClick still run after the dialog is
                // shown.
                if (null == entries || entries.isEmpty()) {
                    ErrorDialogs.showErrorAction(NewsList.this, "查無資料", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This calls the overridden finish, which goes through closeScreen to
                            // super.finish.
                            finish();
                        }
                    }).show();
                }

                reStartInit();
                bindItemClick();
            }
        });

        fetcher.startParse();
    }

}
