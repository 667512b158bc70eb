/*
 * Lists the save and delete actions, each holding its lowercase name in value.
 */
package app.network.request;

import org.jetbrains.annotations.NotNull;

public enum ActionType {
    SAVE("save"), DELETE("delete");

    @NotNull public final String value;

    ActionType(String value){
        this.value = value;
    }

}
