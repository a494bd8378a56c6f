/*
 * Static helpers that build explicit Intents for the app's screens and start them from the Context
 * passed in. News data is copied from an NNewsBean into extras, some under CommonData keys and
 * others under literal keys such as "commentnum", "supportnum" and "itemTitle". The receiving
 * screen must read exactly these keys.
 */
package com.ixberix.solralin.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.NewsDetailActivity;
import com.ixberix.solralin.changan.ui.TopicListActivity;

public class JumpTools {

	
	
	/**
	 * The bean must be non-null; the topic id goes under INTENT_NEWS_TOPIC and the title under
	 * INTENT_NEWS_TITLE.
	 */
	public static void JumpToTopiclist(Context aContext, NNewsBean bean) {
		Intent mIntent = new Intent(aContext, TopicListActivity.class);
		mIntent.putExtra(CommonData.INTENT_NEWS_TOPIC, bean.getTopicid());
		mIntent.putExtra(CommonData.INTENT_NEWS_TITLE, bean.getNewstitle());
		aContext.startActivity(mIntent);
		
	}
	/**
	 * The explicit class picks the target screen; the VIEW action is only extra information
	 * carried by the Intent.
	 */
	public static void JumpToDetail(Context aContext, NNewsBean bean) {
		Intent mIntent = new Intent(aContext,
				NewsDetailActivity.class);
		mIntent.setAction("android.intent.action.VIEW");
		mIntent.putExtra(CommonData.INTENT_NEWS_ID, bean.getId());
		mIntent.putExtra(CommonData.INTENT_NEWS_TITLE, bean.getNewstitle());
		mIntent.putExtra("commentnum", bean.getCommentnum());
		mIntent.putExtra("supportnum", bean.getSupportnum());
		aContext.startActivity(mIntent);
		
	}
	public static void JumpToLogin(Context aContext) {
		Intent mIntent = new Intent(aContext, LoginActivity.class);
		aContext.startActivity(mIntent);
	}

    /**
     * The video id string is parsed as a Uri and sent as the Intent data, and the title goes under
     * "itemTitle" rather than INTENT_NEWS_TITLE.
     */
    public static void JumpToPlayVideo(Context context, String videoId, String titName) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.setAction("android.intent.action.VIEW");  
        Uri content_url = Uri.parse(videoId);  
        intent.setData(content_url);  
        intent.putExtra("itemTitle", titName);  
        context.startActivity(intent);  
    }
    
    public static void JumpToPlayVideoInfo(Context context, String videoId, NNewsBean nNewsBean) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(videoId);
        intent.setData(content_url);
        intent.putExtra("itemTitle", nNewsBean.getNewstitle());
        // The literal "newsid" has the same value as CommonData.INTENT_NEWS_ID, so a receiver
        // reading either gets this id.
        intent.putExtra("newsid", nNewsBean.getId());
        intent.putExtra("commentnum", nNewsBean.getCommentnum());
        intent.putExtra("supportnum", nNewsBean.getSupportnum());
        context.startActivity(intent);
    }
}
