package com.zalravo.customservice.bean;

/**
 * The pushed customer, as the push dialogs show it: the message is the customer's JSON.
 */
public class PushMsgBean extends CustomerBean {
}
