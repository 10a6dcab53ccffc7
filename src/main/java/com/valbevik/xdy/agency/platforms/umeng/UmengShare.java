/*
 * Handles social sharing. The static initSharePlat registers the app keys with Umeng.
 * shartImageShare opens a share board with WeChat friends and Moments, and builds a link card for
 * whichever one the user picks. The static shareImage skips Umeng and sends a bitmap straight to
 * WeChat through its own SDK. The context field is set only by shartImageShare and is read later
 * by the board callback and by the listener's toasts, so that method must run before any share
 * result arrives.
 */
package com.valbevik.xdy.agency.platforms.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.contants.FxtxConstant;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;

public class UmengShare {

	/**
	 * Edge in pixels of the square thumbnail. A 1080x720 bitmap becomes 150x150, so its aspect
	 * ratio is not kept.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * The only two targets offered on the board that shartImageShare opens.
	 */
	private final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };

	private Context context;

	/**
	 * Reads keys from string resources and constants and registers them with the Umeng
	 * configuration and the platform setup.
	 */
	public static void initSharePlat(Context context) {
		UMConfigure.init(context, context.getString(R.string.api_umeng), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
		PlatformConfig.setWeixin(context.getString(R.string.api_wx), FxtxConstant.WEIXIN_SECRET);
		PlatformConfig.setQQZone(FxtxConstant.QQ_APPID, FxtxConstant.QQ_APPKEY);
		PlatformConfig.setQQZone(context.getString(R.string.api_qq_id), context.getString(R.string.api_qq_key));
		PlatformConfig.setSinaWeibo(FxtxConstant.SINA, FxtxConstant.SINA_APPSECRET, FxtxConstant.SINA_URL);
	}

	/**
	 * Gives the Chinese label used in failure and cancel toasts. For example, QQ gives "QQ好友", and
	 * any platform not listed falls back to its enum toString.
	 */
	private String getShareMedia(SHARE_MEDIA platform) {
		String result;
		switch (platform) {
		case WEIXIN:
			result = "微信好友";
			break;
		case WEIXIN_CIRCLE:
			result = "朋友圈";
			break;
		case QQ:
			result = "QQ好友";
			break;
		case QZONE:
			result = "QQ空间";
			break;
		case SINA:
			result = "新浪微博";
			break;
		default:
			result = platform.toString();
			break;
		}
		return result;
	}

	public void shartImageShare(final Activity activity, final BeShareContent beShareContent) {
		// Kept for the board callback and the listener, which run after this method has returned.
		this.context = activity;
		if (beShareContent == null) {
			ToastUtil.showToast(activity, "数据不完整，分享失败");
			return;
		}
		ShareAction umShare = new ShareAction(activity).setDisplayList(displaylist);
		// The board only lists targets; the actual share is built here when one is clicked, so the
		// content is read at click time.
		umShare.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				ShareAction shareAction = new ShareAction(activity);
				UMWeb web = new UMWeb(beShareContent.getShareUrl());
				web.setTitle(beShareContent.getShareTitle());
				UMImage image = null;
				// A picture URL wins over a bitmap; if both are missing, the card is sent without
				// a thumbnail.
				if (!StringUtil.isEmpty(beShareContent.getSharePictureUrl())) {
					image = new UMImage(context, beShareContent.getSharePictureUrl());
				} else if (beShareContent.getShareBitmap() != null) {
					image = new UMImage(context, beShareContent.getShareBitmap());
				}
				if (image != null) {
					web.setThumb(image);
				}
				web.setDescription(beShareContent.getShareContent());
				shareAction.withMedia(web);
				// Results go to umShareListener, which only reacts to errors and cancels.
				shareAction.setPlatform(share_media).setCallback(umShareListener).share();
			}
		});
		umShare.open();
	}

	/**
	 * type goes into req.scene and picks the WeChat target. The full bitmap is sent as the image
	 * data, and a scaled copy as the thumbnail.
	 */
	public static void shareImage(Context context, Bitmap bmp, int type) {
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// Passing true makes bmpToByteArray recycle the scaled copy once its bytes are taken; the
		// caller's bmp itself is not recycled here.
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = type;
		// A new API object is built on every call, using the same app id resource that
		// initSharePlat registers.
		IWXAPI app = WXAPIFactory.createWXAPI(context, context.getString(R.string.api_wx));
		app.sendReq(req);
	}

	/**
	 * The tag is the type text followed by the millisecond clock, or the clock alone when the type
	 * is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 100 here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling after compress is fine because the encoded bytes already sit in output.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * onStart and onResult are empty, so a successful share shows no feedback.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showToast(context, getShareMedia(platform) + " 分享失败啦", Toast.LENGTH_SHORT);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showToast(context, getShareMedia(platform) + " 分享取消了", Toast.LENGTH_SHORT);
		}
	};


}
