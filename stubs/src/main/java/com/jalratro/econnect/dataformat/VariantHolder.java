// Stand-in for econnect's VariantHolder: an in/out parameter of a waiter call.
package com.jalratro.econnect.dataformat;

public class VariantHolder<T> {
    public T value;
}
