/*
 * Declares no fields, so Gson builds an empty instance.
 */
package com.valbevik.xdy.agency.bean;

public class InvitationCodeBean {
}
