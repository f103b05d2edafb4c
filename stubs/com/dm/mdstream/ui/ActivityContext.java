// Stand-in for the "Mana" stream SDK (com.dm.mdstream.ui.ActivityContext): the SDK page a share comes from.
package com.dm.mdstream.ui;

public interface ActivityContext {
}
