package com.fennovik.stocknews.eventbus;

/**
 * Events of the news detail page (posted sticky on the de.greenrobot EventBus).
 */
public class NewsEvent {

	/**
	 * The images of a detail page to download and then show: for each index, the placeholder in
	 * the page (replaceimages), the web address (webImageUrls) and the local file
	 * (imageSavePaths).
	 */
	public static class DetailImgShowEvent {
		public String[] replaceimages;
		public String[] imageSavePaths;
		public String[] webImageUrls;
	}
}
