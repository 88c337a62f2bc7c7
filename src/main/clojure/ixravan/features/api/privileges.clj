;; Privilege names; the account routes require this namespace but use none of its members yet.
(ns ixravan.features.api.privileges)
