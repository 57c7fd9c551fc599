/*
 * Wraps a game's Player or Guest, or a contact built from a phone number, name, avatar and
 * username, into one participant shape. The Object constructor copies id, name and avatar from the
 * person and finds its team through findTeamId, which scans the game's teams for the player or
 * guest id. Equality and hashing both go through getKey, so participants are matched by phone
 * number, name, username and avatar only, not by id, game or team.
 */
package pt.captain.entities;

import pt.captain.CaptainApp;

public class GameParticipant {
	private Game game;
	private String personId;
	private String avatar;
	private String name;
	private String phoneNumber;
	private String username;
	private boolean guest;
	private String teamId;
	private Guest guestEntity;

	/**
	 * Only Player and Guest are handled; any other object leaves every field but game unset. game
	 * must be non-null, since findTeamId reads its teams in both branches.
	 */
	public GameParticipant(Object person, Game game) {
		this.game = game;
		if (person instanceof Player) {
			this.personId = ((Player) person).getId();
			this.avatar = ((Player) person).getAvatar();
			this.name = ((Player) person).getName();
			this.guest = false;
			this.teamId = findTeamId(game, this.personId, null);
		} else if (person instanceof Guest) {
			this.personId = ((Guest) person).getId();
			this.name = ((Guest) person).getName();
			this.avatar = null;
			this.guest = true;
			this.teamId = findTeamId(game, null, personId);
			this.guestEntity = (Guest) person;
		}
	}

	public GameParticipant(String phoneNumber, String name, String avatar, String username) {
		this.name = name;
		this.avatar = avatar;
		this.phoneNumber = phoneNumber;
		// Every "@" is removed, so "@ana" becomes "ana"; null names and names without "@" are kept
		// as given.
		if (username != null && username.length() > 0 && username.contains("@")) {
			this.username = username.replace("@", "");
		} else {
			this.username = username;
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public Game getGame() {
		return game;
	}

	public Guest getGuestEntity() {
		return guestEntity;
	}

	public String getPersonId() {
		return personId;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this)
			return true;
		// The exact class must match, so an instance of a subclass is never equal to a
		// GameParticipant.
		if (object != null && object.getClass() == GameParticipant.class) {
			return getKey().equals(((GameParticipant) object).getKey());
		}

		return false;
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Same rules as Player.getPhoneNumberString, but a null number returns null. With code "44",
	 * "+447700900" gives "7700900" and "33123" gives "+33123".
	 */
	public String getPhoneNumberString() {
		String savedPhoneCode = CaptainApp.getAppReference().get().getRepository().getSessionStore().getInternationalCode();
		if (this.phoneNumber != null && savedPhoneCode != null && (this.phoneNumber.startsWith(savedPhoneCode) || this.phoneNumber.startsWith("+" + savedPhoneCode))) {
			if (this.phoneNumber.contains("+")) {
				return this.phoneNumber.substring(savedPhoneCode.length() + 1);
			} else {
				return this.phoneNumber.substring(savedPhoneCode.length());
			}
		} else if (this.phoneNumber != null && this.phoneNumber.length() > 0 && !this.phoneNumber.contains("+")) {
			return "+" + this.phoneNumber;
		}
		return this.phoneNumber;
	}

	public String getKey() {
		// String.format writes null as "null", so a participant from the Object constructor, which
		// has no phone or username, gets a key such as "null|Ana|null|null".
		return String.format("%s|%s|%s|%s", this.phoneNumber, this.name, this.username, this.avatar);
	}

	public String getTeamId() {
		return teamId;
	}

	public String getUsername() {
		return username;
	}

	public boolean isGuest() {
		return guest;
	}

	// Returns the id of the team holding the given player or guest, or null if none does
	public static String findTeamId(Game game, String playerId, String guestId) {
		if (game.getTeams().size() > 0) {
			// A non-null playerId wins and guestId is then ignored; the first team in list order
			// that holds the id is returned.
			if (playerId != null) {
				for (Team team : game.getTeams()) {
					for (String pid : team.getPlayerIDs()) {
						if (pid.equals(playerId)) {
							return team.getId();
						}
					}
				}
			} else if (guestId != null) {
				for (Team team : game.getTeams()) {
					for (String gid : team.getGuestsIDs()) {
						if (gid.equals(guestId)) {
							return team.getId();
						}
					}
				}
			}

		}
		return null;
	}
}
