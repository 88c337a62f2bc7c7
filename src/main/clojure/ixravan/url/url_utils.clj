;; URL helpers.
(ns ixravan.url.url-utils
  (:require [clojure.string :as str]))

(defn mask-credentials
  "Replaces the user info of any URL in a string, as in `https://user:token@host/r.git` becoming
  `https://***@host/r.git`. Values that are not strings are returned as they are."
  [s]
  (if (string? s)
    (str/replace s #"(?<=://)[^/@\s]+@" "***@")
    s))
