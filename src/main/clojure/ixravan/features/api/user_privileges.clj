;; Questions about a user's privileges, {:global #{privilege ...}}.
(ns ixravan.features.api.user-privileges)

(defn has-global-privilege? [user-privileges privilege]
  (contains? (set (:global user-privileges)) privilege))
