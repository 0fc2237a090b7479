/*
 * The script functions that the markup of the DHTML module calls: msg, initMainpage,
 * initTaglibReport and filter_tagaction.
 */

/** The text of a message id: the id itself. */
function msg(id) {
	return String(id);
}

/** Called when the head tag's part of the page is written; the page needs nothing more set up. */
function initMainpage() {
}

/** Called after each report tag's div: lets a report larger than its div scroll inside it. */
function initTaglibReport() {
	var divs = document.getElementsByTagName("div");
	for (var i = 0; i < divs.length; i++) {
		if (divs[i].className == "jro_report" && divs[i].parentNode && divs[i].parentNode.style)
			divs[i].parentNode.style.overflow = "auto";
	}
}

/**
 * The (Next...) option of a filter column: asks the action servlet (op 303) for the next values of the
 * column and puts them into its list, with a new (Next...) option when still more follow.
 * pairs: [[name, value], ...] with applyto, bindColumn, columnId, displayPattern, startIdx, maxSize.
 */
function filter_tagaction(pairs) {
	var p = {};
	for (var i = 0; i < pairs.length; i++)
		p[pairs[i][0]] = pairs[i][1];
	var select = document.getElementById(p.columnId);
	if (!select || !select.form)
		return;
	var form = select.form;
	var q = "op=303";
	var ids = ["sessionid", "rptsetid", "rptname"];
	for (var j = 0; j < ids.length; j++) {
		if (form.elements[ids[j]])
			q += "&" + ids[j] + "=" + encodeURIComponent(form.elements[ids[j]].value);
	}
	var keys = ["applyto", "bindColumn", "columnId", "displayPattern", "startIdx", "maxSize"];
	for (var k = 0; k < keys.length; k++) {
		if (p[keys[k]] != null)
			q += "&" + keys[k] + "=" + encodeURIComponent(p[keys[k]]);
	}
	var xhr = new XMLHttpRequest();
	xhr.open("GET", form.getAttribute("action") + "?" + q, true);
	xhr.onreadystatechange = function() {
		if (xhr.readyState != 4)
			return;
		select.selectedIndex = 0;
		var root = xhr.status == 200 && xhr.responseXML ? xhr.responseXML.documentElement : null;
		if (!root || root.nodeName != "filtervalues")
			return;
		for (var n = select.options.length - 1; n >= 0; n--) {
			if (select.options[n].getAttribute("tagaction") == "Next")
				select.remove(n);
		}
		var values = root.getElementsByTagName("option");
		for (var v = 0; v < values.length; v++) {
			var o = document.createElement("option");
			o.value = values[v].getAttribute("value");
			o.text = values[v].textContent;
			select.appendChild(o);
		}
		var next = root.getAttribute("next");
		if (next) {
			var more = document.createElement("option");
			more.setAttribute("tagaction", "Next");
			more.value = "filter_tagaction(" + JSON.stringify([["applyto", p.applyto], ["bindColumn", p.bindColumn],
				["columnId", p.columnId], ["displayPattern", root.getAttribute("displayPattern") || p.displayPattern],
				["startIdx", next], ["maxSize", p.maxSize]]) + ")";
			more.text = "(Next...)";
			select.appendChild(more);
		}
	};
	xhr.send(null);
}
