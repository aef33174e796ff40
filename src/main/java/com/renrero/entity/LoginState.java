/*
 * Holds a single boolean login flag in a public, mutable field.
 */
package com.renrero.entity;

public class LoginState {
	public boolean loginState;
	
	public LoginState(boolean loginState){
		this.loginState = loginState;
	}
}
