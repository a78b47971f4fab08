/*
 * Builds a Signpost OAuth 1.0a consumer and provider for one fixed authorization server, and keeps
 * the key, secret and callback alongside them.
 */
package es.braratra.ws.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public final class AynaOAuth {
	private OAuthConsumer service;
	
	private OAuthProvider oauth;

	private String callbackUrl;
	
	private String consumerKey;
	
	private String consumerSecret;
	
	public AynaOAuth(String consumerKey, String consumerSecret, String callbackUrl) throws UnsupportedEncodingException {
		this.service = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		// The scope is URL-encoded into the request-token query; UTF-8 is a required Java charset,
		// so this encode does not fail.
		this.oauth = new CommonsHttpOAuthProvider("https://auth.example/AynaGest/rest/aynarest/oauth/request_token?scope=" + URLEncoder.encode("webdiaWS", "utf-8"), "https://auth.example/AynaGest/rest/aynarest/oauth/access_token", "https://auth.example/AynaGest/rest/aynarest/oauth/confirm_access");
		// In 1.0a mode the provider needs a verifier when trading the request token for an access
		// token.
		this.oauth.setOAuth10a(true);
		// Out-of-band callback when none is given
		this.callbackUrl = callbackUrl == null ? "oob" : callbackUrl;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
	
	/**
	 * Each call returns the same consumer, so tokens set on it are shared by all callers.
	 */
	public final OAuthConsumer getService() {
		return this.service;
	}
	
	

}
