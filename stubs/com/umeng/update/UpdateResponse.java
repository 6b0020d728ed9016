// Plain stand-in for the Umeng update SDK's UpdateResponse (no update service is used): the app
// only passes it through; this stand-in never publishes a newer version, so it holds nothing.
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
