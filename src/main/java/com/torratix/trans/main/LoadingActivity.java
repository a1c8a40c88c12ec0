/*
 * Shows a fullscreen splash screen that records the app's private files path, builds a shared
 * image manager for the saved skin, and asks the user to acknowledge a network status dialog.
 * Pressing its button calls showProcessDialog, which may show a progress dialog and then starts a
 * worker thread. The worker copies any missing bundled lib assets to external storage, reloads the
 * chat history into MainActivity.chatList and posts SplashHandle to the UI thread. The dialog
 * button posts a second SplashHandle, so MainActivity opens only once both have run, and this
 * activity then finishes.
 */
package com.torratix.trans.main;

import Tookit.CustomProgressDialog;
import Tookit.ImageResourceManager;
import Tookit.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.minilibtest.utils.MM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class LoadingActivity extends Activity {

	private ImageView image;
	/**
	 * Starts true and is cleared by the first file copied, so the loading toast appears at most
	 * once per activity instance.
	 */
	private boolean IsNeedShow = true;
	private Handler mHandler = null;
	private CustomProgressDialog progressDialog = null;
	private final LoadingActivity loading = this; 
	private int readyCount = 0; // SplashHandle runs after the dialog's wait and once the loader is done
	/**
	 * Set in onCreate to the app's private files directory with a trailing slash, because
	 * LoadChatLog appends the file name directly to it.
	 */
	public static String rootDirectionary = "";
	/**
	 * Static so other screens can reach the skin images built in onCreate.
	 */
	public static ImageResourceManager imageManager = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //删除标题  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_loading);
		rootDirectionary = "/data/data/" + this.getPackageName() + "/files/";
		Tool.setContext(this);	
		//read the skin
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				this.getApplication().getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		// The fallback skin comes from a string resource parsed as an integer, so that resource
		// must hold a plain number or Integer.valueOf throws NumberFormatException.
		int skinType = sharedPreferences.getInt(
				this.getString(R.string.pref_skin_type),
				Integer.valueOf(this.getString(R.string.pref_skin_type_default)));
		System.out.println("skin loading :" + skinType);
		String[] imageName = new String[] {"top_bg", "bottom_bg",
				"pencil", "menu", "list_bg",
				"sound_left", "sound_right", "microphone_c",
				"hayu", "fav_list_bg", "about_top_bg"};
		// Built before any dialog is shown, so it is ready before MainActivity can start.
		imageManager = new ImageResourceManager(imageName, skinType);	
		final boolean IsNetworkAvailable = isNetworkAvailable(LoadingActivity.this);
		// Both branches show a non-cancelable dialog, so nothing continues until its button is
		// pressed. Offline waits 2000 ms before starting MainActivity; online starts it at once.
		// Either way it starts only once the loader thread is done.
		if(!IsNetworkAvailable)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.prompt_info));
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.prompt_net_invalid))
			       .setNegativeButton(getString(R.string.prompt_confirm),new DialogInterface.OnClickListener() 
			       {                     
            		   @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();    
                           showProcessDialog();
       					   Handler seconds = new Handler();  
		        	       //等待后启动MainActivity  
		        	       seconds.postDelayed(new SplashHandle(), 2000);   
                       }  
            		   
			       });
			AlertDialog updateAlertDialog = builder.create();    
            updateAlertDialog.show();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.prompt_info));
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.prompt_net_invalid1))
			       .setNegativeButton(getString(R.string.prompt_confirm),new DialogInterface.OnClickListener() 
			       {                     
						@Override
						public void onClick(DialogInterface dialog, int which) {
	                       dialog.dismiss();    
	                       showProcessDialog();
       					   Handler seconds = new Handler();  
			        	       //启动MainActivity  
			        	 seconds.postDelayed(new SplashHandle(), 0);   
					   }  
            		   
			     });
		AlertDialog updateAlertDialog = builder.create();    
        updateAlertDialog.show();
		}

	}
	
	/**
	 * Replaces MainActivity.chatList with a new list on each call, then fills it one line at a
	 * time from ChatLog.dat. If the file is missing it is created empty, and the list stays empty.
	 * An IOException is printed and leaves whatever lines were already parsed in the list.
	 */
	private void LoadChatLog() // 读取聊天记录
	{	
		MainActivity.chatList = new ArrayList<ChatEntity>();  // 创建一个ChatList
		try {
			File file = new File(rootDirectionary + "ChatLog.dat"); // 定位到data/data/...下的ChatLog.dat
			File parent = file.getParentFile();
			if (!parent.exists()) { // 先创建父文件夹
				parent.mkdirs();
				System.out.println("parent not exist");
			}
			if (file.exists()) {  // 得到了文件
				FileInputStream stream = new FileInputStream(file);  //得到输入流
				InputStreamReader inReader = new InputStreamReader(stream, "utf8");  // 流读取器
				BufferedReader bufReader = new BufferedReader(inReader);  // 缓冲读取器
				while (bufReader.ready()) { // 逐行读文件并解析
					String log = bufReader.readLine();
					System.out.println("log:" + log);
					ParseChatLog(log); // 解析日志
				}
				// The streams are closed only when reading finishes without an exception.
				if (bufReader != null) // 读完关闭缓冲
					bufReader.close();
				if (inReader != null)  // 关闭流读取
					inReader.close();
				if (stream != null)  // 关闭流
					stream.close();
			} else { // 文件不存在，创建该文件
				file.createNewFile();
				System.out.println("file create");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("chatlist size:" + MainActivity.chatList.size());
	}
	
	private void ParseChatLog(String log) // 解析聊天日志
	{
		// A line must hold exactly four tab-separated fields, and split drops trailing empty
		// strings. For example, "a\tb\tc\t" yields three fields and triggers the error dialog
		// instead of adding an entry.
		String[] parse = log.split("\t"); // 已制表符为分隔，分隔四个元素，source,target, time, state,是一行日志
		if (parse.length != 4) // 四个不同的值，若不等于4，则出错
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
					getString(R.string.prompt_info))
					.setMessage(getString(R.string.prompt_read_data_fail))
					.setPositiveButton(getString(R.string.prompt_confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();			
		} else {
			ChatEntity chat = new ChatEntity();  // 解析一行就是对chat的转化，要将String变为其他变量的初始化
			chat.setSource(parse[0]);
			chat.setTarget(parse[1]);
			chat.setChatTime(parse[2]);
			// Boolean.valueOf gives true only for "true" in any letter case, so a value such as
			// "1" reads as false.
			chat.setComeMsg(Boolean.valueOf(parse[3]));
			MainActivity.chatList.add(chat); // 构成了chatlist
		}
	}
	
	/**
	 * Called from the dialog button on the UI thread. The progress dialog is created only when
	 * external storage exists and the lib assets are incomplete, which is the same condition under
	 * which the worker copies and then dismisses it. Without storage a toast is shown and copying
	 * is skipped, but the chat log still loads.
	 */
	private void showProcessDialog() 
	{
		if(MM.getSDPath() == null)
		{
			Toast.makeText(this, getString(R.string.prompt_no_sdcard), Toast.LENGTH_SHORT).show();
		}
		else if(!CheckLibExist("lib", MM.getSDPath() + "/lib/")) {
			if(progressDialog == null)
			{
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage(getString(R.string.prompt_load_audio));
				progressDialog.show();
			}
		}
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Prepares a Looper on the worker so the Toast calls made inside CopyAssetToSdcard
				// can be created off the UI thread.
				Looper.prepare();
				if(MM.getSDPath() != null)
				{
					if(!CheckLibExist("lib", MM.getSDPath() + "/lib/"))
					{
						CopyAssetToSdcard("lib", MM.getSDPath() + "/lib/");
						progressDialog.dismiss();
					}
				}
				    
				LoadChatLog(); //加载聊天记录
				
				// This is one of the two SplashHandle runs counted by readyCount, and it happens
				// only after the copy and the chat-log load have finished.
				runOnUiThread(new SplashHandle());
				Looper.loop();
			}}).start();	
	}
	
	/**
	 * Walks the asset tree under input and checks that each file has a counterpart under output,
	 * returning false at the first missing one. Entries without a dot are treated as folders and
	 * checked recursively, and entries named images, webkit or sounds are skipped. An IOException
	 * from listing is printed and the walk reports true. Example: asset lib/a/b.dat with output
	 * "/sd/lib/" recurses with ("lib/a", "/sd/lib//a") and then tests File("/sd/lib//a", "b.dat").
	 */
	private boolean CheckLibExist(String input, String output) // 检验数据是否存在
	{
		try {
			String[] assets = getAssets().list(input);
			if(assets.length != 0)
			{
				for(int i = 0; i < assets.length; i ++)
				{
					if (assets[i].equals("images") || assets[i].equals("webkit") || assets[i].equals("sounds"))
							continue;
					String temp;
					if (input == "")
						temp = assets[i];
					else
						temp = input + "/" + assets[i];
					if(assets[i].indexOf(".") == -1) { // 没有扩展名，视为文件夹
					//递归检查
						if(!CheckLibExist(temp, output + "/" + assets[i]))
							return false;
					}
					else{
						File initFile = new File(output, assets[i]);
						if(!initFile.exists())
							return false;
					}
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Follows the same walk as CheckLibExist but copies each missing file from the assets into
	 * output in 1024-byte chunks, creating parent folders first. Existing files are left as they
	 * are, so repeated calls copy only what is still absent.
	 */
	private void CopyAssetToSdcard(String input, String output)  // 复制资源数据到SD卡
	{
		System.out.println("input:" + input + "\toutput:" + output);
		try {
			String[] assets = getAssets().list(input);
			if(assets.length != 0)
			{
				for(int i = 0; i < assets.length; i ++)
				{
					if (assets[i].equals("images") || assets[i].equals("webkit") || assets[i].equals("sounds"))
							continue;
					String temp;
					if (input == "")
						temp = assets[i];
					else
						temp = input + "/" + assets[i];
					if(assets[i].indexOf(".") == -1)
					{
						CopyAssetToSdcard(temp, output + "/" + assets[i]);						
					}
					else{
						File initFile = new File(output, assets[i]);
						if(!initFile.exists())// 数据不存在
						{
							if(IsNeedShow)
							{
								Toast.makeText(this, getString(R.string.prompt_load_audio), Toast.LENGTH_LONG).show();
								IsNeedShow = false;
							}
							File parent = initFile.getParentFile();
							if (!parent.exists()) // 先创建父文件夹
								parent.mkdirs();
							initFile.createNewFile();
							System.out.println("write file:" + initFile.getPath());
							OutputStream fileOut = null;
							InputStream ins = null;
							try {
								fileOut = new FileOutputStream(initFile);
								byte[] buff = new byte[1024];
								ins = this.getAssets().open(temp);
								int len;
								while((len = ins.read(buff)) > 0)
								{
									fileOut.write(buff, 0, len);
								}
							} catch (IOException e) {
								initFile.delete(); // a partial file would count as copied
								// The rethrown exception reaches this invocation's outer catch,
								// which abandons the rest of this folder. A calling level still
								// goes on with its own next entry, because the recursive call
								// returns normally.
								throw e;
							} finally {
								if (ins != null)
									ins.close();
								if (fileOut != null)
									fileOut.close();
							}
						}	
					}
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED. A null manager, no active network or any exception gives false.
	 */
	@SuppressWarnings("deprecation")
	private boolean isNetworkAvailable(Context context)   
    {   
        try  
        {   
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
            if(manager != null)   
            {   
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();   
                if(networkinfo != null)   
                {   
                    if(networkinfo.isConnected())   
                    {   
                        if(networkinfo.getState() == NetworkInfo.State.CONNECTED)   
                        {   
                            return true;   
                        }   
                    }   
                }   
            }   
        }  
        catch(Exception ex)   
        {   
            ex.printStackTrace();   
        }  
        return false;   
    }   
	
	/**
	 * Counts its calls through readyCount. The first of the two calls returns early, and the
	 * second opens MainActivity.
	 */
	class SplashHandle implements Runnable {

		public void run() {  
			if (++readyCount < 2)
				return;
			Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
			// Finishes this activity before starting MainActivity, so going back from MainActivity
			// does not return to the splash screen.
			LoadingActivity.this.loading.finish();
			LoadingActivity.this.startActivity(intent);
		} 
	}	
}
