-- Part of the stand-in XMPP server (stubs/prosody.cfg.lua): an auth provider that keeps plaintext
-- passwords in the "accounts" store like prosody's internal_plain, and whose SASL PLAIN also takes
-- the authentication id in the form "<user>@<this host>". The app logs in with the username
-- "<user _id>@localhost" (AppHelper.getXMPPUsername), which Smack sends as the PLAIN authcid
-- unchanged; stock internal_plain answers that with malformed-request.

local new_sasl = require "util.sasl".new;
local nodeprep = require "util.encodings".stringprep.nodeprep;

local host = module.host;
local accounts = module:open_store("accounts");

local provider = {};

function provider.test_password(username, password)
	local account = accounts:get(username);
	if account and account.password == password then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.get_password(username)
	local account = accounts:get(username);
	if account then
		return account.password;
	end
	return nil, "Account not available.";
end

function provider.set_password(username, password)
	local account = accounts:get(username);
	if not account then
		return nil, "Account not available.";
	end
	account.password = password;
	return accounts:set(username, account);
end

function provider.user_exists(username)
	return accounts:get(username) ~= nil;
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = password });
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

-- "<node>@<this host>" -> "<node>", then the usual nodeprep.
local function authcid_prep(authcid)
	local node, domain = authcid:match("^([^@]+)@([^@/]+)$");
	if node and domain == host then
		authcid = node;
	end
	return nodeprep(authcid);
end

function provider.get_sasl_handler()
	return new_sasl(host, {
		nodeprep = authcid_prep;
		plain = function(_, username)
			local password = provider.get_password(username);
			if not password then
				return "", nil;
			end
			return password, true;
		end;
	});
end

module:provides("auth", provider);
