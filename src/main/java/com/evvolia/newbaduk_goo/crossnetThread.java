/*
 * Fetches a JSON list of image links and package ids by HTTP POST on a background thread, then
 * saves each image under the manager's write path and publishes the results to the manager. run
 * calls httpJsonDownload first, which fills the thread's own mCrossList with remote links; only if
 * that returns true does run turn each entry into a local-path entry in mManager.mCrossList,
 * reusing files already on disk. mManager.mbDowndone is set once at least one entry has reached
 * the manager's list.
 */
package com.evvolia.newbaduk_goo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class crossnetThread extends Thread {
	CrossManager mManager = null;
	
	public final String mStrPng = ".png";
	public String mStrUrl = "";
	public String mStrBody = "";
	
	
	// 다운받은 이미지를 처리하기 위한 처리 목록 
	ArrayList<CrossInfo> mCrossList = null;
		
	public crossnetThread(CrossManager manager, String strUrl, String strBody) {
		mManager = manager;
		mStrUrl = strUrl;
		mStrBody = strBody;
		mCrossList = new ArrayList<CrossInfo>();
	}
	
	/**
	 * Nothing reaches the manager unless both the POST and the JSON parse succeed.
	 */
	public void run() {
		super.run();
		
		if(httpJsonDownload(mStrUrl)){
			try {
				String strTmp;
				for(CrossInfo oldinfo : mCrossList){
					strTmp = MobiBadukActivity.findFilename(oldinfo.mStrImgUrl);
					
					// Entries whose link gives an empty file name are skipped, since no local path
					// can be built.
					if(strTmp.isEmpty())
						continue;
					
					// A file already saved under the same name is reused as is, so repeated runs
					// skip the network.
					if(MobiBadukActivity.existFile(mManager.mStrWritePath+strTmp)){
						//다운로드할 필요 없이 LIST에 추가만 하면 됨 
						CrossInfo newinfo = new CrossInfo();
						newinfo.mStrImgUrl = mManager.mStrWritePath + strTmp;
						newinfo.mStrPackage = oldinfo.mStrPackage;
						
						mManager.mCrossList.add(newinfo);	
						
						continue;
					}
					
					// The returned string becomes the entry's image path; an empty result is
					// skipped.
					strTmp = MobiBadukActivity.httpImgDownload(oldinfo.mStrImgUrl, mManager.mStrWritePath + strTmp);
					if(strTmp.isEmpty())
						continue;
					
					CrossInfo newinfo = new CrossInfo();
					newinfo.mStrImgUrl = strTmp;
					newinfo.mStrPackage = oldinfo.mStrPackage;
					
					mManager.mCrossList.add(newinfo);	
				}
			}catch(Exception e){
				// Any exception ends the loop early, but entries already added to the manager's
				// list stay there.
				;
			}
			
			// The flag stays unset when every entry was skipped or failed.
			if(mManager.mCrossList.size()>0)
				mManager.mbDowndone = true;
		}
	}

	/**
	 * Returns false on any network, number or JSON error; otherwise mCrossList holds one entry per
	 * notilist element.
	 */
	private boolean httpJsonDownload(String p_strUrl){
		boolean bResult = true;
		
		URL url = null;
		HttpURLConnection urlConnection = null;
		DataOutputStream wr = null;
		BufferedReader br = null;
		
		String strJson = "";
		
		try {
			url = new URL(p_strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connect and read are each limited to 3000 ms, so a stalled server fails the call
			// rather than blocking the thread.
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			
			urlConnection.setRequestMethod("POST");
			
			urlConnection.setDoOutput(true); 
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);

            wr = new DataOutputStream(urlConnection.getOutputStream());
			
			byte[] bb = mStrBody.getBytes("UTF-8");
			wr.write(bb);
			wr.flush();
			
			
			String line = "";
			StringBuilder sb;
				
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			
            sb = new StringBuilder();

            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
  
            strJson = sb.toString();
  
		}catch(Exception e){
			bResult = false;
		}finally{
			if(wr !=null) try {wr.close();} catch(Exception ignored) {}
            if(br != null) try {br.close();} catch(Exception ignored) {}           
      
			if(urlConnection != null)
				try{	urlConnection.disconnect();	} catch(Exception ignored) {}
		}
		
		
		// 여기부터 파싱작업.... 
		if(bResult){
			JSONObject obj;
			try {
				
		            obj = new JSONObject(strJson);
					
					// notilistcnt가 0보다 클 때만 목록을 파싱한다. 
					int nNotiListCount = Integer.parseInt(obj.getString("notilistcnt").trim());
					// The count only gates parsing; the entries added come from the array length,
					// so a count of 2 with three array items adds three.
					if(nNotiListCount > 0) {
						JSONArray arr = new JSONArray(obj.getString("notilist"));
						JSONObject packObj = null;
						CrossInfo crossInfo = null;
						for(int x=0; x< arr.length(); x++ ){
							packObj = arr.getJSONObject(x);
							
							crossInfo = new CrossInfo();
							// ".png" is appended to the link, so "img/a" becomes "img/a.png".
							crossInfo.mStrImgUrl = packObj.getString("url").trim() + mStrPng;
							crossInfo.mStrPackage = packObj.getString("id").trim();
							
							mCrossList.add(crossInfo);
						}
					}
			}
			catch (NumberFormatException e) {
				bResult = false;
			}
			catch (JSONException e) {
				//실패시 강제로 리절트 false
				bResult = false;
			} 
		}
		
		
		return bResult;
	}
}
