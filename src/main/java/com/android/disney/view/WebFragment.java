package com.android.disney.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.android.disney.Global;
import com.android.disney.callbacks.LoginCallback;
import com.android.disney.enums.ErrorCode;
import com.android.disney.fragments.BaseFragment;
import com.android.disney.managers.ConfigEditor;
import com.android.disney.managers.DialogManager;
import com.android.disney.managers.ErrorReporter;
import com.android.disney.model.LayoutSetting;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebFragment extends BaseFragment implements View.OnClickListener
{

	/**
	 * Values go through arguments rather than constructor parameters, so they are still there when
	 * the system recreates the fragment.
	 */
	public static class WebFragmentFactory
	{
		public WebFragment create(String url, WebType webType, boolean enableJS)
		{
			WebFragment wf = new WebFragment();
			Bundle args = new Bundle(3);

			args.putString("url", url);
			args.putString("webType", webType.toString());
			args.putBoolean("enableJavaScript", enableJS);
			wf.setArguments(args);

			return wf;
		}
	}
	
	/**
	 * UPDATE hides the navigation menu and MVPD can cancel authentication on pause; OTHER gets no
	 * special handling here.
	 */
	public enum WebType
	{
		MVPD,
		UPDATE,
		OTHER
	};

	private WebView webView;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageView refreshButton;
	private ImageView closeButton;
	private RelativeLayout webViewMenu;
	private String url;
	private boolean javaScriptEnabled;
	private WebType webType;
	/**
	 * Filled only when an update link opens the store, and onReceivedError compares failing URLs
	 * against it.
	 */
	private String storeLink;
	
	/**
	 * Static, so it holds no fragment instance and reaches the activity through
	 * Global.mainActivity.
	 */
	private static final Runnable backPressedAction = new Runnable()
	{
		@Override
		public void run()
		{
			Global.mainActivity.onBackPressed();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so instances should come from WebFragmentFactory. A
		// missing webType leaves the field null, and an unknown name makes valueOf throw.
		this.url = getArguments().getString("url");
		String webTypeStr = getArguments().getString("webType");
		if (webTypeStr != null)
		{
			webType = WebType.valueOf(webTypeStr);
		}
		this.javaScriptEnabled = getArguments().getBoolean("enableJavaScript");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			// Writes the same keys the factory uses.
			outState.putString("url", url);
			outState.putString("webType", webType.toString());
			outState.putBoolean("enableJavaScript", javaScriptEnabled);
		}
	}

	@Override
	protected void selectLayout()
	{
		layoutId = R.layout.module_webview;
		super.selectLayout();
	}

	@Override
	protected void setupViews()
	{
		// The main activity is told about the web view before any views are bound.
		Global.mainActivity.onWebViewShown();

		// Views are bound only once, and later calls reuse the existing WebView and menu.
		if (webView == null)
		{
			webView = (WebView) rootView.findViewById(R.id.webView);
			webViewMenu = (RelativeLayout) rootView.findViewById(R.id.webViewMenu);
		}
		
		if ( webType == WebType.UPDATE )
		{
			webViewMenu.setVisibility(View.GONE);
		}
			


		webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);

		webView.getSettings().setAppCacheEnabled(true);

		webView.setWebViewClient(createWebViewClient());

		backButton = (ImageButton) rootView.findViewById(R.id.backBtn);
		if (backButton != null)
			backButton.setContentDescription("Back");
		forwardButton = (ImageButton) rootView.findViewById(R.id.forwardBtn);
		if (forwardButton != null)
			forwardButton.setContentDescription("Forward");
		closeButton = (ImageView) rootView.findViewById(R.id.webCloseBtn);
		if (closeButton != null)
			closeButton.setContentDescription("Close");
		refreshButton = (ImageView) rootView.findViewById(R.id.refreshBtn);
		if (refreshButton != null)
			refreshButton.setContentDescription("Refresh");

		// Loads the url from the arguments, or the one set through setUrl before the views
		// existed.
		setUrl(url);

		// Sizes the buttons and attaches their click listeners for the current configuration.
		onConfigurationChanged(getResources().getConfiguration());

		if (backButton != null)
		{
			// Sets the initial enabled state from history, and onPageFinished keeps it current
			// after each load.
			backButton.setEnabled(webView.canGoBack());
			forwardButton.setEnabled(webView.canGoForward());
		}
	}

	/**
	 * Stores the url even when the WebView does not exist yet, so setupViews can load it later.
	 */
	public void setUrl(String url)
	{
		this.url = url;
		if (webView != null && url != null)
		{
			webView.loadUrl(url);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Leaving a sign-in page while Global.authStatus is 0 cancels the pending authentication.
		if (webType == WebType.MVPD && Global.authStatus == 0)
		{
			Global.mainActivity.getAuthManager().cancelAuthentication();
		}
	}

	@Override
	public void onDestroy()
	{
		Global.mainActivity.onWebViewHidden();
		Log.e("WEB VIEW]", "On DESTROY");
		super.onDestroy();

		if (webViewMenu != null)
		{
			webViewMenu.removeAllViews();
		}
		if (webView != null)
		{
			// Hides any soft keyboard still open for the page's input fields.
			InputMethodManager imm = (InputMethodManager) Global.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);

			webView.removeAllViews();
		}

		// With these null, the client callbacks skip button updates through their null checks.
		backButton = null;
		closeButton = null;
		forwardButton = null;
		refreshButton = null;
	}

	/**
	 * shouldOverrideUrlLoading returns true when this fragment handles the link itself and false
	 * to let the WebView load it.
	 */
	private WebViewClient createWebViewClient()
	{
		return new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				boolean consumed = true;
				// Stores the latest version under "update" in the "config" store, removes this
				// fragment and routes the app to APPSTART.
				if (url.equals("update://later"))
				{
					ConfigEditor editor;
					editor = new ConfigEditor("config");
					editor.put("update", Global.config.application.version.latest);
					editor.apply();
					
					FragmentManager fm = Global.mainActivity.getFragmentManager();
					fm.beginTransaction().remove(WebFragment.this).commit();
					
					Global.mainActivity.navigate(Global.RoutePath.APPSTART, new Object[0]);
				}
				else if ( url.equals("update://now") || url.equals("update://force") )
				{
					// On a Fuhu device a vendor intent opens the app by package name; otherwise
					// %PACKAGE% in the storeLink template is replaced with the package name and
					// viewed.
					String packageName = Global.mainActivity.getApplicationContext().getPackageName();
					if (Global.isFuhuDevice())
					{
						Intent intent = new Intent("com.fuhu.fkappzone.SHOWAPP");
						intent.putExtra("id", packageName);
						Global.mainActivity.startActivity(intent);
					} else
					{
						String storeLinkTemplate = Global.getSetting("init", "storeLink").value;
						storeLink = storeLinkTemplate.replace("%PACKAGE%", packageName);

						Global.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
					}
				}
				else
				{
					String newUrl = "";
					try
					{
						// The link is compared with the redirect constant in its UTF-8
						// percent-encoded form.
						newUrl = URLEncoder.encode(url, "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
	
					// Ordinary links go back to the WebView to load.
					consumed = false;
					if (newUrl.equalsIgnoreCase(AccessEnabler.ADOBEPASS_REDIRECT_URL))
					{
						if (backButton != null)
						{
							backButton.setEnabled(webView.canGoBack());
						}
						if (forwardButton != null)
						{
							forwardButton.setEnabled(webView.canGoForward());
						}
						// The redirect page itself is never loaded: login is checked and the
						// fragment closes.
						consumed = true;
						// Adobe Pass redirect reached: check the login result and close the web view
						Global.mainActivity.getAuthManager().checkAuthentication(new LoginCallback(){
							@Override
							public void onAuthorizationResult(int VODAuthorization)
							{
	
							}
	
							@Override
							public void onLoginResult(int status, String resource)
							{
								Log.e("[WEB LOGIN]", "Login status: " + resource);
								// Status 1 means success and notifies the activity; in either case
								// a back press runs on the UI thread to close the web view.
								if (status == 1)
								{
									Global.mainActivity.onLoginSuccess();
								}
								Global.mainActivity.runOnUiThread(backPressedAction);
							}
						});
	
						// Clears history so back navigation cannot return into the sign-in pages.
						webView.clearHistory();
					}
				}
				return consumed;
			}

			public void onPageFinished(WebView view, String url)
			{
				if (backButton != null)
				{
					backButton.setEnabled(webView.canGoBack());
					forwardButton.setEnabled(webView.canGoForward());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A retry dialog appears only when loading the store link fails; other errors get
				// only the default handling.
				if ( storeLink != null )
				{
					if ( failingUrl.equals(storeLink) )
					{
						DialogInterface.OnClickListener reloadListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								webView.reload();
							}	
						};
						
						ErrorReporter errorReporter = ErrorReporter.getInstance(Global.mainActivity.getApplicationContext());
						errorReporter.report(ErrorCode.UPDATE_APP_VERSION_WEBVIEW);
						DialogManager.showRetryDialog(reloadListener);
					}
				}
			}
		};
	}

	/**
	 * Also called from setupViews. Button sizes come from the updated layout settings, and forward
	 * reuses the back button size.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Global.updateLayoutSettings();

		if (closeButton != null)
		{
			LayoutSetting.setViewSize(backButton, LayoutSetting.getComp().backBtn);
			LayoutSetting.setViewSize(forwardButton, LayoutSetting.getComp().backBtn);
			LayoutSetting.setViewSize(refreshButton, LayoutSetting.getComp().webBtn);
			LayoutSetting.setViewSize(closeButton, LayoutSetting.getComp().webBtn);

			LayoutSetting.setViewSize(rootView.findViewById(R.id.webLogo), LayoutSetting.getComp().webLogo);
			// Listeners are attached only when closeButton was found.
			closeButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			forwardButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
		}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.webCloseBtn:
			// Closing clears Global.selectedIndex to -1 before going back.
			Global.selectedIndex = -1;
			Global.mainActivity.onBackPressed();
			break;
		case R.id.backBtn:
			// Back and forward act only when history allows, and refresh always reloads.
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			break;
		case R.id.forwardBtn:
			if (webView.canGoForward())
			{
				webView.goForward();
			}
			break;
		case R.id.refreshBtn:
			webView.reload();
			break;
		}
	}

}
