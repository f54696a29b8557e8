/*
 * Pairs a contact channel's string code with a display name; three shared instances cover email,
 * mobile and Facebook, and only the code has a getter.
 */
package com.ixmevan.types;

public class ContactType {
	
	String name;
	String contactType;
	
	public ContactType(String contactType, String name){
		this.contactType = contactType;
		this.name = name;
	}
	
	public String getContactType(){
		return contactType;
	}
	
	public static ContactType kEmail = new ContactType("100", "Email");
	public static ContactType kMobile = new ContactType("200", "Mobile");
	public static ContactType kFacebook = new ContactType("300", "Facebook");
}
