/*
 * Eleven states a game can be in, from pending through confirmed, canceled, past and team picking.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public enum GameState implements Serializable {
    DEADLINE_LESS_MINIMUM_PLAYERS, TOO_MANY_PLAYERS, PENDING, CONFIRMED, PAST,PAST_CONFIRMED, GROUP_NOT_ENOUGH_PLAYERS, CANCELED, SHOULD_CONFIRM, TEAMS_PICK, TEAMS_CONFIRMED
}
