// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) notification, as handed to observers.
package com.bigfishgames.bfglib;

public class NSNotification {
}
