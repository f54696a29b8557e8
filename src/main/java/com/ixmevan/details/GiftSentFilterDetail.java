/*
 * Adds a receiver id to the paging fields it inherits from FilterDetail.
 */
package com.ixmevan.details;

public class GiftSentFilterDetail extends FilterDetail {

	 private String receiverId;

	 
	 public String getReceiverId() {
		 return receiverId;
	 }

	 
	 public void setReceiverId(String receiverId) {
		 this.receiverId = receiverId;
	 }

	 
}
