/*
 * Pairs an int delivery-mode code with a display name, with seven shared instances numbered in
 * steps of 100 from 100 to 700.
 */
package com.ixmevan.types;

public class DeliveryModeType {
	
	int deliveryMode;
	String name;
	
	public DeliveryModeType(int deliveryMode, String name){
		this.deliveryMode = deliveryMode;
		this.name = name;
	}
	
	public int getDeliveryMode(){
		return deliveryMode;
	}
	
	public String getName(){
		return name;
	}
			
	/**
	 * Email and Facebook use the same numbers as ContactType's codes, 100 and 300, but as ints
	 * rather than strings.
	 */
	public static DeliveryModeType kEmail = new DeliveryModeType(100, "Email");
	public static DeliveryModeType kPrint = new DeliveryModeType(200, "Print");
	public static DeliveryModeType kFacebook = new DeliveryModeType(300, "Facebook");
	public static DeliveryModeType kSMS = new DeliveryModeType(400, "SMS");
	public static DeliveryModeType kLinkedin = new DeliveryModeType(500, "Linkedin");
	public static DeliveryModeType kPhysical = new DeliveryModeType(600, "Physical");
	public static DeliveryModeType kTwitter = new DeliveryModeType(700, "Twitter");
}
