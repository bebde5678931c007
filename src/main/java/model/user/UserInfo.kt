package model.user

/** Only a field type of AccountSettingsActivity. */
class UserInfo
