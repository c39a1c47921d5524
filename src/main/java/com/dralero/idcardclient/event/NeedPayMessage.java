/*
 * An empty class with no fields or methods; an instance carries no data.
 */
package com.dralero.idcardclient.event;

public class NeedPayMessage{
}
