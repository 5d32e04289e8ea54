/*
 * Runs a background download of a JSON list and its images, writing the results into a shared
 * MoreManager. httpJsonDownload must succeed first: it reads the deny list, rate and four image
 * URLs, and it stages allowed package/image pairs in this thread's own list. run then gives each
 * image a local path under the manager's write path, reusing a file that already exists or
 * downloading it. A failure on any of the four fixed images ends the run. mbDowndone is set only
 * when at least 12 entries are ready.
 */
package com.evvolia.newbaduk_goo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class morenetThread extends Thread {
	/**
	 * Shared with the caller; mStrPackage, mStrCountry and mStrWritePath are read from it, and its
	 * image paths, rate and mMoreList are written from this thread.
	 */
	MoreManager mManager = null;
	/**
	 * Staging list whose image URLs are still remote; run copies each entry into the manager's
	 * list with a local file path.
	 */
	ArrayList<MoreInfo> mMoreList = null; 
	public final String mStrUrl = "http://cdn.example/real_morelist/morelist.json";
	public final String mStrPng = ".png";
	
	public morenetThread(MoreManager manager) {
		mManager = manager;
		mMoreList = new ArrayList<MoreInfo>();
	}

	/**
	 * Does nothing more when the download or parse fails, or when this app's package is on the
	 * deny list.
	 */
	public void run() 
	{
		super.run();
		
		if(httpJsonDownload(mStrUrl) == true) {
			try {
				// The same step repeats for each fixed image. An empty filename or a failed
				// download returns at once, so the later images and the list are skipped and
				// mbDowndone stays false.
				String strFilename = MobiBadukActivity.findFilename(mManager.mStrGotitfile_url);
				if(!strFilename.isEmpty()) {
					if(MobiBadukActivity.existFile(mManager.mStrWritePath + strFilename)) {
						mManager.mStrGotitfile = mManager.mStrWritePath + strFilename;
					} else {
						mManager.mStrGotitfile = MobiBadukActivity.httpImgDownload(mManager.mStrGotitfile_url, mManager.mStrWritePath + strFilename);
						if(mManager.mStrGotitfile.isEmpty()) return;
					}
				} else return;
				
				strFilename = MobiBadukActivity.findFilename(mManager.mStrBtnbackfile_url);
				if(!strFilename.isEmpty()) {
					if(MobiBadukActivity.existFile(mManager.mStrWritePath + strFilename)) {
						mManager.mStrBtnbackfile = mManager.mStrWritePath + strFilename;
					} else {
						mManager.mStrBtnbackfile = MobiBadukActivity.httpImgDownload(mManager.mStrBtnbackfile_url, mManager.mStrWritePath + strFilename);
						if(mManager.mStrBtnbackfile.isEmpty()) return;
					}
				} else return;
				
				strFilename = MobiBadukActivity.findFilename(mManager.mStrMorebtnfile_url);
				if(!strFilename.isEmpty()) {
					if(MobiBadukActivity.existFile(mManager.mStrWritePath + strFilename)) {
						mManager.mStrMorebtnfile = mManager.mStrWritePath + strFilename;
					} else {
						mManager.mStrMorebtnfile = MobiBadukActivity.httpImgDownload(mManager.mStrMorebtnfile_url, mManager.mStrWritePath + strFilename);
						if(mManager.mStrMorebtnfile.isEmpty()) return;
					}
				} else return;
				
				strFilename = MobiBadukActivity.findFilename(mManager.mStrStartbtnfile_url);
				if(!strFilename.isEmpty()) {
					if(MobiBadukActivity.existFile(mManager.mStrWritePath + strFilename)) {
						mManager.mStrStartbtnfile = mManager.mStrWritePath + strFilename;
					} else {
						mManager.mStrStartbtnfile = MobiBadukActivity.httpImgDownload(mManager.mStrStartbtnfile_url, mManager.mStrWritePath + strFilename);
						if(mManager.mStrStartbtnfile.isEmpty()) return;
					}
				} else return;
				
				// Unlike the fixed images, a failure on one list entry only drops that entry.
				// Entries whose URL yields no filename are dropped silently.
				for (MoreInfo oldinfo : mMoreList) {
					strFilename = MobiBadukActivity.findFilename(oldinfo.mStrImgUrl);
					if(!strFilename.isEmpty()) {
						if(MobiBadukActivity.existFile(mManager.mStrWritePath + strFilename)) {
							MoreInfo newinfo = new MoreInfo();
							
							newinfo.mStrImgUrl = mManager.mStrWritePath + strFilename;
							newinfo.mStrPackage = oldinfo.mStrPackage;
							
							// Entries are added straight to the manager's list from this thread,
							// in the same order as the staged list.
							mManager.mMoreList.add(newinfo);
						} else {
							String ret = MobiBadukActivity.httpImgDownload(oldinfo.mStrImgUrl, mManager.mStrWritePath + strFilename);
							if(!ret.isEmpty()) {
								MoreInfo newinfo = new MoreInfo();
								
								newinfo.mStrImgUrl = ret;
								newinfo.mStrPackage = oldinfo.mStrPackage;
								
								mManager.mMoreList.add(newinfo);
							}
						}
					}
				}
			} catch (Exception e) {
				
			}	
			
			// more 앱이 12개 이상 준비되면 다운로드 완료로 표시한다...
			if(mManager.mMoreList.size() >= 12) {
				// This check is also reached after an exception in the image steps, so entries
				// added before the exception still count toward the 12.
				mManager.mbDowndone = true;
			}
		}
	}
	
	/**
	 * Returns true only when the body length matches Content-Length exactly and the JSON parses.
	 * It also returns false when this app's package appears in DENY_APPID.
	 */
	private boolean httpJsonDownload(String strUrl) {
		boolean bResult = true;
		int nLen = 0;
		int nOffset = 0;
		HttpURLConnection urlConnection = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		String strJson = "";
		
		try {
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			
			nLen = urlConnection.getContentLength();
			// A missing Content-Length (-1) is treated as a failure, through the catch below.
			if(nLen < 0) throw new IllegalArgumentException();
			bis = new BufferedInputStream(urlConnection.getInputStream());
			
			byte[] bJson = new byte[8192];
			
			baos = new ByteArrayOutputStream();
			while((nOffset = bis.read(bJson)) != -1) {
				baos.write(bJson, 0, nOffset);
				// Reading stops once the body exceeds the announced length. For example, with nLen
				// 100 and 120 bytes read, the loop breaks, 120 != 100, and the result is false.
				if(baos.size() > nLen) break;
			}
			
			// Decodes with the platform default charset.
			strJson = baos.toString();
			
			if(baos.size() != nLen) bResult = false;
			
		} catch (Exception e) {
			bResult = false;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
				}
			}
			
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
			
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
				}
			}
		}

		// Parsing runs only on a complete body. A missing key throws JSONException and fails the
		// whole download, even if some entries were already staged.
		if(bResult) {
			try {
				int i;
				JSONObject obj = new JSONObject(strJson);
				String strTmp = obj.getString("DENY_APPID").trim();
				// split takes a regex, so the pipe separator must be escaped.
				String[] strSplit = strTmp.split("\\|");
				for(i=0; i<strSplit.length; i++) {
					if(mManager.mStrPackage.equalsIgnoreCase(strSplit[i])) return false;
				}
				
				strTmp = obj.getString("RATE").trim();
				mManager.mRate = Integer.parseInt(strTmp);
				// A RATE of zero or below becomes 30. A non-numeric RATE throws
				// NumberFormatException and gives false.
				if(mManager.mRate <= 0) mManager.mRate = 30;
				
				mManager.mStrGotitfile_url = obj.getString("GOTIT_IMG_URL").trim() + mStrPng;
				mManager.mStrBtnbackfile_url = obj.getString("ICONBACK_IMG_URL").trim() + mStrPng;
				mManager.mStrMorebtnfile_url = obj.getString("MORE_IMG_URL").trim() + mStrPng;
				mManager.mStrStartbtnfile_url = obj.getString("START_IMG_URL").trim() + mStrPng;
				
				JSONArray arr = new JSONArray(obj.getString("PACKAGE"));
				for(i=0; i<arr.length(); i++) {
					boolean bOk = false;
					JSONObject packObj = arr.getJSONObject(i);
					
					String strAllow = packObj.getString("AOS_ALLOW_CONTRY_CODE").trim();
					String strDeny = packObj.getString("AOS_DENY_CONTRY_CODE").trim();
					
					String strPackage = packObj.getString("AOS_PACKAGE").trim();
					String strImgUrl = packObj.getString("IMG_URL").trim();
					
					// Entries without a package name or an image URL are skipped.
					if(strPackage.isEmpty() || strImgUrl.isEmpty()) continue;
					
					// 국가 코드를 모르면 국가 제한이 있는 앱은 건너뛴다
					if(mManager.mStrCountry.isEmpty() && !(strAllow.isEmpty() && strDeny.isEmpty())) continue;
					
					// This app's own package is never listed.
					if(mManager.mStrPackage.equalsIgnoreCase(strPackage)) continue;
					
					// With no lists, the entry is allowed everywhere. If an allow list exists,
					// only the listed countries pass and the deny list is ignored. Otherwise every
					// country passes except those on the deny list. For example, allow "KR|JP"
					// with country "jp" passes, since the match ignores case.
					if(strAllow.isEmpty() && strDeny.isEmpty()) bOk = true;
					else {
						if(!strAllow.isEmpty()) {
							strSplit = strAllow.split("\\|");
							for(int y=0; y<strSplit.length; y++) {
								if(mManager.mStrCountry.equalsIgnoreCase(strSplit[y])) {
									bOk = true;
									break;
								}
							}
						} else {
							bOk = true;
							String[] strSplit2 = strDeny.split("\\|");
							for(int y=0; y<strSplit2.length; y++) {
								if(mManager.mStrCountry.equalsIgnoreCase(strSplit2[y])) {
									bOk = false;
									break;
								}
							}
						}
					}
					
					if(bOk == true) {
						MoreInfo moreInfo = new MoreInfo();
						moreInfo.mStrPackage = strPackage;
						// The ".png" suffix is appended here, just as it is for the four fixed
						// image URLs.
						moreInfo.mStrImgUrl = strImgUrl+mStrPng;
						mMoreList.add(moreInfo);
					}
				}
				
			} catch (NumberFormatException e) {
				bResult = false;
			} catch (JSONException e) {
				bResult = false;
			}
		}
		
		return bResult;
	}
}
