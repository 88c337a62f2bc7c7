;; The 200 body of GET /account/ui-context.
(ns ixravan.features.api-reborn.schemas.account
  (:require [clojure.spec.alpha :as s]))

(s/def ::admin? boolean?)
(s/def ::username (s/nilable string?))
(s/def ::userId int?)
(s/def ::accountId int?)
(s/def ::featureFlags (s/coll-of string? :kind set?))
(s/def ::product (s/nilable string?))

;; All six keys are required and matched by unqualified name. username and product may be nil, and
;; featureFlags must be a set of strings.
(def ui-context-response
  (s/keys :req-un [::admin? ::username ::userId ::accountId ::featureFlags ::product]))
